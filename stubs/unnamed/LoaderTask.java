/*
 * Stands for the ad SDK's loader task: loadRemotely(remote service) loads through the service,
 * fallback() is the fallback, loadLocally() loads locally.
 */
package unnamed;

public abstract class LoaderTask<T> {
  public abstract Object loadRemotely(T remote);

  public abstract Object fallback();

  public abstract Object loadLocally();
}
