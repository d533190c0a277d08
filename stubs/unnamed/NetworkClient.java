package unnamed;

/** Stands for the ad SDK's network collaborator; only the members AdEventForwarder calls. */
public interface NetworkClient {
  void reportImpression();
}
