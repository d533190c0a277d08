/* Stands for the ad SDK's obfuscated ad size (used as a type only). */
package unnamed;

public interface mr0 {}
