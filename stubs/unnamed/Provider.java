/* Stands for the ad SDK's factory interface (dagger-style): hands out a value. */
package unnamed;

public interface Provider {
  Object get();
}
