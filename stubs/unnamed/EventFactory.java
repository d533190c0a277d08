/* Stands for the ad SDK's event factory: an event is its type and error details. */
package unnamed;

public final class EventFactory {
  private EventFactory() {}

  public record Event(EventType type, AdErrorInfo info) {}

  public static Event create(EventType type, AdErrorInfo info) {
    return new Event(type, info);
  }
}
