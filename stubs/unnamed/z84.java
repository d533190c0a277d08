package unnamed;

/** Stands for the ad SDK's obfuscated value read from the signals bundle (used as a type only). */
public interface z84 {}
