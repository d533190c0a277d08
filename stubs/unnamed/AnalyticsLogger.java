/* Stands for the ad SDK's analytics collaborator; only the members AdEventForwarder calls. */
package unnamed;

public interface AnalyticsLogger {
  void logExpired();
}
