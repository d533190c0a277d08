/* Stands for the ad SDK's typed provider a module is given: hands out a value of type T. */
package unnamed;

public interface LazyProvider<T> {
  T get();
}
