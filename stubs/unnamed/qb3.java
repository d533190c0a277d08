/* Stands for the ad SDK's obfuscated future callback: a(failure), b(result). */
package unnamed;

public interface qb3 {
  void a(Throwable failure);

  void b(Object result);
}
