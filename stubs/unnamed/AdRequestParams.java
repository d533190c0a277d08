/* Stands for the ad SDK's ad request parameters (used as a parameter type only). */
package unnamed;

public interface AdRequestParams {}
