package unnamed;

/** Stands for the ad SDK's clock service (used as a type only). */
public interface ClockSource {}
