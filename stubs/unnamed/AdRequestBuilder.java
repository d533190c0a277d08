/* Stands for the ad SDK's ad request collaborator; only the members AdEventForwarder calls. */
package unnamed;

public interface AdRequestBuilder {
  void resume();
}
