/* Stands for the ad SDK's event collaborator; only the members AdEventForwarder calls. */
package unnamed;

public interface EventBus {
  void markCompleted();

  void emitClick(ClickReason reason);
}
