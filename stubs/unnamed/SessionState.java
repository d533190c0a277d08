/* Stands for the ad SDK's session state a deferred task is made with (used as a type only). */
package unnamed;

public interface SessionState {}
