package unnamed;

/** Stands for the ad SDK's context-holding object a provider hands out (used as a type only). */
public interface ContextHolder {}
