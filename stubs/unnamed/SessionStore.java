package unnamed;

/** Stands for the ad SDK's session store handed to SessionStoreModule (used as a type only). */
public interface SessionStore {}
