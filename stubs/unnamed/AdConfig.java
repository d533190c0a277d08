package unnamed;

/** Stands for the ad SDK's ad configuration collaborator; only the members AdEventForwarder calls. */
public interface AdConfig {
  void reportRewarded();
}
