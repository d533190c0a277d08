/* Stands for the ad SDK's obfuscated type whose nested b is a part of the signals (used as a type only). */
package unnamed;

public final class b94 {
  private b94() {}

  public interface b {}
}
