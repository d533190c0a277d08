/*
 * Handles a reload request from the JS engine while holding the engine's lock. It starts a reload
 * only when the status is 0, and in every case it registers a fresh handler from the provider
 * under "/requestReload". The event map is not read.
 */
package unnamed;

import java.util.Map;

public final class ReloadRequestListener implements MessageHandler {
    public final JsEngineManager engine;
    public final ValueHolder listenerProvider;
    public final MessageBus messageBus;
    public final TaskScheduler scheduler;

    public ReloadRequestListener(JsEngineManager engine, TaskScheduler scheduler, MessageBus messageBus, ValueHolder listenerProvider) {
        this.engine = engine;
        this.scheduler = scheduler;
        this.messageBus = messageBus;
        this.listenerProvider = listenerProvider;
    }

    @Override
    public final void onEvent(Object obj, Map map) {
        // The cast is the only use of the event source. It throws ClassCastException if the source
        // is not an EngineView.
        EngineView view = (EngineView) obj;
        synchronized (JsEngineManager.getLock(this.engine)) {
            AdLog.debug("JS Engine is requesting an update");
            if (JsEngineManager.getStatus(this.engine) == 0) {
                AdLog.debug("Starting reload.");
                // Setting status 2 before startReload means any later request finds a nonzero
                // status and skips starting another. Later requests also take this lock.
                JsEngineManager.setStatus(this.engine, 2);
                this.engine.startReload(this.scheduler);
            }
            // Replaces the handler on every request, whether or not a reload started.
            this.messageBus.updateHandler("/requestReload", (MessageHandler) this.listenerProvider.get());
        }
    }
}
