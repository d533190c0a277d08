/*
 * Supplies a NetworkServiceImpl built around the SessionStore that its provider returns; each get
 * builds a new service, and create is a static factory for the module.
 */
package unnamed;

public final class SessionStoreModule implements InstanceProvider {
  public final LazyProvider<SessionStore> sessionStoreProvider;

  public SessionStoreModule(LazyProvider<SessionStore> sessionStoreProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
  }

  @Override
  public final Object get() {
    return new NetworkServiceImpl(sessionStoreProvider.get());
  }

  public static SessionStoreModule create(
      LazyProvider<SessionStore> sessionStoreProvider) {
    return new SessionStoreModule(sessionStoreProvider);
  }
}
