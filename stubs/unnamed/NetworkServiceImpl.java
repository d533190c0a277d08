package unnamed;

/** Stands for the ad SDK's network service that SessionStoreModule builds over a session store. */
public record NetworkServiceImpl(SessionStore store) {}
