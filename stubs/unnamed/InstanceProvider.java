/* Stands for the ad SDK's provider interface (dagger-style): hands out an instance. */
package unnamed;

public interface InstanceProvider {
  Object get();
}
