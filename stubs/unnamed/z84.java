/* Stands for the ad SDK's obfuscated value read from the signals bundle (used as a type only). */
package unnamed;

public interface z84 {}
