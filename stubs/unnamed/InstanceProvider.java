package unnamed;

/** Stands for the ad SDK's provider interface (dagger-style): hands out an instance. */
public interface InstanceProvider {
  Object get();
}
