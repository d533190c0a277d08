/* Stands for the ad SDK's clock service (used as a type only). */
package unnamed;

public interface ClockSource {}
