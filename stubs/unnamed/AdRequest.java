/* Stands for the ad SDK's ad request (used as a type only). */
package unnamed;

public interface AdRequest {}
