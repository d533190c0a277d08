/* Stands for the ad SDK's network service that SessionStoreModule builds over a session store. */
package unnamed;

public record NetworkServiceImpl(SessionStore store) {}
