/* Stands for the ad SDK's bundle of the ten services ServiceBundleProvider builds, in its order. */
package unnamed;

public record ServiceBundle(AdConfig adConfig, AdRequestBuilder adRequestBuilder,
    AnalyticsLogger analyticsLogger, NetworkClient networkClient, RewardHandler rewardHandler,
    PlayerEventCollector playerEventCollector, StorageCache storageCache, EventBus eventBus,
    ClockSource clockSource, PolicyChecker policyChecker) {}
