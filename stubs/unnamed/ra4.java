package unnamed;

/** Stands for the ad SDK's obfuscated ad request (used as a type only). */
public interface ra4 {}
