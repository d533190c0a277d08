/* Stands for the ad SDK's network collaborator; only the members AdEventForwarder calls. */
package unnamed;

public interface NetworkClient {
  void reportImpression();
}
