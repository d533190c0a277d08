package unnamed;

/** Stands for the ad SDK's obfuscated ad size (used as a type only). */
public interface mr0 {}
