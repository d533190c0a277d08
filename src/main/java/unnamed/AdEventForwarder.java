/*
 * Routes ad lifecycle callbacks to nine collaborators given at construction, each event going to
 * one or two of them by a fixed mapping. Several callbacks have empty bodies, so their arguments
 * are ignored. Text and numeric errors are both turned into an AdErrorInfo and sent through
 * reportError, which wraps them as a mediation show error event for the reward handler.
 */
package unnamed;

import android.os.Bundle;

/** Forwards ad events to the collaborators it holds. */
public class AdEventForwarder extends AdEventListener {
    public final AdConfig adConfig;
    public final AdRequestBuilder adRequestBuilder;
    public final AnalyticsLogger analyticsLogger;
    public final NetworkClient networkClient;
    /**
     * Despite its name, this field holds a PlayerEventCollector; reportEvent passes the event type
     * and pod id straight to it.
     */
    public final PlayerEventCollector threadPool;
    public final EventBus eventBus;
    public final StorageCache storageCache;
    public final PolicyChecker policyChecker;
    public final RewardHandler rewardHandler;

    public AdEventForwarder(
            AdConfig adConfig,
            AdRequestBuilder adRequestBuilder,
            AnalyticsLogger analyticsLogger,
            NetworkClient networkClient,
            PlayerEventCollector threadPool,
            EventBus eventBus,
            StorageCache storageCache,
            PolicyChecker policyChecker,
            RewardHandler rewardHandler) {
        this.adConfig = adConfig;
        this.adRequestBuilder = adRequestBuilder;
        this.analyticsLogger = analyticsLogger;
        this.networkClient = networkClient;
        this.threadPool = threadPool;
        this.eventBus = eventBus;
        this.storageCache = storageCache;
        this.policyChecker = policyChecker;
        this.rewardHandler = rewardHandler;
    }

    @Override
    public final void reportEvent(String eventType, String adPodId) {
        threadPool.reportEvent(eventType, adPodId);
    }

    @Override
    public final void onAdRequestParams(AdRequestParams arg0) {}

    @Override
    public final void onLoadFailed(int arg0) {}

    @Override
    public final void onAdDismissed() {
        storageCache.recordDismissed();
    }

    @Override
    public final void onAdRewarded() {
        adConfig.reportRewarded();
    }

    @Override
    public final void onAdCompleted() {
        // Completion is marked on the event bus before the policy checker's completion check runs.
        eventBus.markCompleted();
        policyChecker.checkCompletion();
    }

    @Override
    public void onAdOpened() {
        storageCache.recordOpened();
    }

    @Override
    public final void onAdImpression() {
        networkClient.reportImpression();
    }

    @Override
    public final void onAdClickTracked() {
        // Click tracking carries no click info here, so the click is always emitted with
        // ClickReason.OTHER.
        eventBus.emitClick(ClickReason.OTHER);
    }

    @Override
    public void onAdClosed() {
        storageCache.recordClosed();
    }

    @Override
    public final void onVideoStart() {
        storageCache.recordStarted();
    }

    @Override
    public final void onAdSignal(String arg0) {}

    @Override
    public final void onAdError(AdErrorInfo arg0) {}

    @Override
    public void onResume() {
        // Resume reaches both the request builder and the policy checker, in that order.
        adRequestBuilder.resume();
        policyChecker.markResumed();
    }

    @Override
    public final void onErrorMessage(String arg0) {
        // A text-only error becomes an AdErrorInfo with code 0, the message, the literal
        // "undefined" and two null trailing values.
        reportError(new AdErrorInfo(0, arg0, "undefined", null, null));
    }

    @Override
    @Deprecated
    public final void onErrorCode(int arg0) {
        // Mirrors onErrorMessage with an empty message, so code 3 becomes AdErrorInfo(3, "",
        // "undefined", null, null).
        reportError(new AdErrorInfo(arg0, "", "undefined", null, null));
    }

    @Override
    public void onAdClicked(AdClickInfo arg0) {}

    @Override
    public final void onAdDescriptorLoaded(AdDescriptor arg0, String arg1) {}

    @Override
    public void onAdLoaded() {}

    @Override
    public final void onExtras(Bundle arg0) {}

    @Override
    public final void onAdExpired() {
        analyticsLogger.logExpired();
    }

    @Override
    public final void onAdFailed(int arg0, String arg1) {}

    @Override
    public void onInterstitialError(InterstitialError arg0) {}

    @Override
    public final void reportError(AdErrorInfo info) {
        // Both error callbacks end here: EventFactory wraps the info with
        // EventType.MEDIATION_SHOW_ERROR, and the result goes to the reward handler's dispatch.
        rewardHandler.dispatch(EventFactory.create(EventType.MEDIATION_SHOW_ERROR, info));
    }
}
