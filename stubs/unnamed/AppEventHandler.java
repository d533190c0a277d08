/* Stands for the ad SDK's app-event listener that PlayerEventCollector calls. */
package unnamed;

public interface AppEventHandler {
  void onAppEvent(String name, String data);
}
