/* Stands for the ad SDK's scheduler a reload runs on (used as a type only). */
package unnamed;

public interface TaskScheduler {}
