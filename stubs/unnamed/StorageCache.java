package unnamed;

/** Stands for the ad SDK's storage collaborator; only the members AdEventForwarder calls. */
public interface StorageCache {
  void recordDismissed();

  void recordOpened();

  void recordClosed();

  void recordStarted();
}
