/*
 * Checks which collaborator AdEventForwarder calls for each event, and in what order. One dynamic
 * Proxy implements all eight collaborator interfaces and logs each call as
 * "Interface.method[args]". App events pass through a PlayerEventCollector whose single listener
 * runs on the calling thread and adds to the same log. Every forwarder method is called once, and
 * the whole log is compared in order. Each kept event must produce one entry, while the five
 * trailing events must produce none.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import org.junit.Test;

public class AdEventForwarderTest {

  @Test
  public void forwardsEachEventToTheCollaboratorItWasGiven() {
    List<String> calls = new ArrayList<>();
    // A single proxy is cast to each collaborator type, and getDeclaringClass in the handler tells
    // which collaborator received the call.
    Object all = Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {AdConfig.class, AdRequestBuilder.class, AnalyticsLogger.class,
            NetworkClient.class, EventBus.class, StorageCache.class, PolicyChecker.class,
            RewardHandler.class},
        (proxy, method, args) -> {
          calls.add(method.getDeclaringClass().getSimpleName() + "." + method.getName()
              + (args == null ? "" : Arrays.toString(args)));
          // Every call returns null, which suits the void callbacks driven here.
          return null;
        });
    AppEventHandler appEvents = (name, data) -> calls.add("app " + name + "=" + data);
    PlayerEventCollector collector =
        new PlayerEventCollector(Set.of(new ListenerEntry<>(appEvents, Runnable::run)));
    AdEventForwarder forwarder = new AdEventForwarder((AdConfig) all, (AdRequestBuilder) all,
        (AnalyticsLogger) all, (NetworkClient) all, collector, (EventBus) all,
        (StorageCache) all, (PolicyChecker) all, (RewardHandler) all);

    forwarder.reportEvent("pod_start", "pod-1");
    forwarder.onAdDismissed();
    forwarder.onAdRewarded();
    forwarder.onAdCompleted();
    forwarder.onAdOpened();
    forwarder.onAdImpression();
    forwarder.onAdClickTracked();
    forwarder.onAdClosed();
    forwarder.onVideoStart();
    forwarder.onResume();
    forwarder.onAdExpired();
    forwarder.onErrorMessage("timeout");
    forwarder.onErrorCode(3);
    // These events are dropped.
    forwarder.onAdLoaded();
    forwarder.onLoadFailed(1);
    forwarder.onAdSignal("signal");
    forwarder.onAdFailed(2, "failed");
    forwarder.onExtras(null);

    // Template for the two error events: onErrorMessage("timeout") must dispatch code 0 with that
    // text, and onErrorCode(3) must dispatch code 3 with an empty message.
    String error = "RewardHandler.dispatch[Event[type=MEDIATION_SHOW_ERROR, info=AdErrorInfo[code=%d, "
        + "message=%s, domain=undefined, cause=null, details=null]]]";
    assertEquals(List.of("app pod_start=pod-1", "StorageCache.recordDismissed",
        "AdConfig.reportRewarded", "EventBus.markCompleted", "PolicyChecker.checkCompletion",
        "StorageCache.recordOpened", "NetworkClient.reportImpression", "EventBus.emitClick[OTHER]",
        "StorageCache.recordClosed", "StorageCache.recordStarted", "AdRequestBuilder.resume",
        "PolicyChecker.markResumed", "AnalyticsLogger.logExpired",
        String.format(error, 0, "timeout"), String.format(error, 3, "")), calls);
  }
}
