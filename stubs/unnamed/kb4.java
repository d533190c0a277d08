/*
 * Stands for the ad SDK's obfuscated loader task: a(remote service) loads through the service,
 * c() is the fallback, d() loads locally.
 */
package unnamed;

public abstract class kb4<T> {
  public abstract Object a(T remote);

  public abstract Object c();

  public abstract Object d();
}
