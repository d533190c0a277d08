/* Stands for the ad SDK's session store handed to SessionStoreModule (used as a type only). */
package unnamed;

public interface SessionStore {}
