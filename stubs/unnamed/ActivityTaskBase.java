/*
 * Stands for the measurement SDK's base of tasks run for a callback registry. It keeps the registry,
 * the flag its subclass passes, and the callback id the subclass hands on (set by whoever runs it).
 */
package unnamed;

public abstract class ActivityTaskBase {
  protected final CallbackRegistry registry;
  protected final boolean flag;
  protected long mCallbackId;

  protected ActivityTaskBase(CallbackRegistry registry, boolean flag) {
    this.registry = registry;
    this.flag = flag;
  }

  public abstract void execute();
}
