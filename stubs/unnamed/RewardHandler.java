package unnamed;

/** Stands for the ad SDK's collaborator that takes error events; only the members AdEventForwarder calls. */
public interface RewardHandler {
  void dispatch(EventFactory.Event event);
}
