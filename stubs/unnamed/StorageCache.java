/* Stands for the ad SDK's storage collaborator; only the members AdEventForwarder calls. */
package unnamed;

public interface StorageCache {
  void recordDismissed();

  void recordOpened();

  void recordClosed();

  void recordStarted();
}
