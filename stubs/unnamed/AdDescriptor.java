package unnamed;

/** Stands for the ad SDK's ad descriptor (used as a parameter type only). */
public interface AdDescriptor {}
