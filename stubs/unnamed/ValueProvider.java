/* Stands for the ad SDK's typed provider a factory is given: hands out a value of type T. */
package unnamed;

public interface ValueProvider<T> {
  T get();
}
