package unnamed;

/** Stands for the ad SDK's provider of the message handler to install next. */
public interface ValueHolder {
  Object get();
}
