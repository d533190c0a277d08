/* Stands for the ad SDK's obfuscated ad request (used as a type only). */
package unnamed;

public interface ra4 {}
