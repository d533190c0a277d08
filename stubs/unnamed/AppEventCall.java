/* Stands for the ad SDK's call that hands one app event (name and data) to each listener. */
package unnamed;

public final class AppEventCall implements ListenerSet.Call<AppEventHandler> {
  private final String name;
  private final String data;

  public AppEventCall(String name, String data) {
    this.name = name;
    this.data = data;
  }

  @Override
  public void apply(AppEventHandler listener) {
    listener.onAppEvent(name, data);
  }
}
