package unnamed;

/** Stands for the ad SDK's app-event reporting interface. */
public interface EventReporter {
  void reportEvent(String eventName, String eventData);
}
