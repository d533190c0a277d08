package unnamed;

/** Stands for the ad SDK's app-event listener that PlayerEventCollector calls. */
public interface AppEventHandler {
  void onAppEvent(String name, String data);
}
