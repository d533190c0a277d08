/* Stands for the ad SDK's ad size (used as a type only). */
package unnamed;

public interface AdSize {}
