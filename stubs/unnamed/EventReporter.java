/* Stands for the ad SDK's app-event reporting interface. */
package unnamed;

public interface EventReporter {
  void reportEvent(String eventName, String eventData);
}
