/* Stands for the ad SDK's JS message bus: sets the handler for a message name. */
package unnamed;

public interface MessageBus {
  void updateHandler(String name, MessageHandler handler);
}
