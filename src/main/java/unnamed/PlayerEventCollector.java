/*
 * Listener set that hands each reported event to dispatch as an AppEventCall holding the name and
 * data. The method is synchronized, so reports on one collector never overlap.
 */
package unnamed;

import java.util.Set;

public final class PlayerEventCollector extends ListenerSet<AppEventHandler> implements EventReporter {
    public PlayerEventCollector(Set<ListenerEntry<AppEventHandler>> set) {
        super(set);
    }

    @Override
    public final synchronized void reportEvent(String eventName, String eventData) {
        dispatch(new AppEventCall(eventName, eventData));
    }
}
