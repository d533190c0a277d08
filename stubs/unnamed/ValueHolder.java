/* Stands for the ad SDK's provider of the message handler to install next. */
package unnamed;

public interface ValueHolder {
  Object get();
}
