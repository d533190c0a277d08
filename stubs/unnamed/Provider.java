package unnamed;

/** Stands for the ad SDK's factory interface (dagger-style): hands out a value. */
public interface Provider {
  Object get();
}
