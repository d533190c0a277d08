/* Stands for the ad SDK's ad descriptor (used as a parameter type only). */
package unnamed;

public interface AdDescriptor {}
