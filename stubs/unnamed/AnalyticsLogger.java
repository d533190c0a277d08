package unnamed;

/** Stands for the ad SDK's analytics collaborator; only the members AdEventForwarder calls. */
public interface AnalyticsLogger {
  void logExpired();
}
