/* Stands for the ad SDK's collaborator that takes error events; only the members AdEventForwarder calls. */
package unnamed;

public interface RewardHandler {
  void dispatch(EventFactory.Event event);
}
