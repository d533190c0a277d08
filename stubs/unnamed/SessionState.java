package unnamed;

/** Stands for the ad SDK's session state a deferred task is made with (used as a type only). */
public interface SessionState {}
