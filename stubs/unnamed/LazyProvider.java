package unnamed;

/** Stands for the ad SDK's typed provider a module is given: hands out a value of type T. */
public interface LazyProvider<T> {
  T get();
}
