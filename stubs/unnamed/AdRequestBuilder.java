package unnamed;

/** Stands for the ad SDK's ad request collaborator; only the members AdEventForwarder calls. */
public interface AdRequestBuilder {
  void resume();
}
