/* Stands for the ad SDK's ad configuration collaborator; only the members AdEventForwarder calls. */
package unnamed;

public interface AdConfig {
  void reportRewarded();
}
