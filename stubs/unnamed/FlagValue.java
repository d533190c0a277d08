/* Stands for the ad SDK's flag definition: a name and a default value. */
package unnamed;

public final class FlagValue<T> {
  private final String name;
  private final T defaultValue;

  private FlagValue(String name, T defaultValue) {
    this.name = name;
    this.defaultValue = defaultValue;
  }

  public static FlagValue<String> define(String name, String defaultValue) {
    return new FlagValue<>(name, defaultValue);
  }
}
