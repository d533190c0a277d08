/* Stands for the dagger-style check that a provider method did not return null. */
package unnamed;

public final class ProvisionChecks {
  private ProvisionChecks() {}

  public static <T> T requireNonNull(T value, String message) {
    if (value == null) {
      throw new NullPointerException(message);
    }
    return value;
  }
}
