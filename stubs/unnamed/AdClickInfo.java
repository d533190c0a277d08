/* Stands for the ad SDK's ad click details (used as a parameter type only). */
package unnamed;

public interface AdClickInfo {}
