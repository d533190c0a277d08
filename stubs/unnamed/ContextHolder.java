/* Stands for the ad SDK's context-holding object a provider hands out (used as a type only). */
package unnamed;

public interface ContextHolder {}
