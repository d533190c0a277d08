/* Stands for the measurement SDK's owner of the activity callback registry. */
package unnamed;

public abstract class AppLifecycleOwner {
  public final CallbackRegistry registry;

  protected AppLifecycleOwner(CallbackRegistry registry) {
    this.registry = registry;
  }
}
