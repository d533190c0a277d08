/*
 * Builds a ServiceBundle from ten lazy providers held as fields. Each call to get asks every
 * provider for its value and passes the ten results to the ServiceBundle constructor in field
 * order. A new bundle is built on every call, while whether its parts are shared depends on what
 * each provider returns.
 */
package unnamed;

public final class ServiceBundleProvider implements InstanceProvider {
  public final LazyProvider<AdConfig> firstProvider;

  public final LazyProvider<AdRequestBuilder> secondProvider;

  public final LazyProvider<AnalyticsLogger> thirdProvider;

  public final LazyProvider<NetworkClient> fourthProvider;

  public final LazyProvider<RewardHandler> fifthProvider;

  public final LazyProvider<PlayerEventCollector> sixthProvider;

  public final LazyProvider<StorageCache> seventhProvider;

  public final LazyProvider<EventBus> eighthProvider;

  public final LazyProvider<ClockSource> ninthProvider;

  public final LazyProvider<PolicyChecker> tenthProvider;

  /**
   * The constructor only stores the providers and calls none of them, so resolving the ten parts
   * waits until get.
   */
  public ServiceBundleProvider(LazyProvider<AdConfig> firstProvider,
      LazyProvider<AdRequestBuilder> secondProvider, LazyProvider<AnalyticsLogger> thirdProvider,
      LazyProvider<NetworkClient> fourthProvider, LazyProvider<RewardHandler> fifthProvider,
      LazyProvider<PlayerEventCollector> sixthProvider,
      LazyProvider<StorageCache> seventhProvider, LazyProvider<EventBus> eighthProvider,
      LazyProvider<ClockSource> ninthProvider, LazyProvider<PolicyChecker> tenthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
    this.fifthProvider = fifthProvider;
    this.sixthProvider = sixthProvider;
    this.seventhProvider = seventhProvider;
    this.eighthProvider = eighthProvider;
    this.ninthProvider = ninthProvider;
    this.tenthProvider = tenthProvider;
  }

  @Override
  public final Object get() {
    // Arguments go in slot order, with the RewardHandler fifth and the PlayerEventCollector sixth,
    // which differs from the order AdEventForwarder takes them in; ClockSource is used only here.
    return new ServiceBundle(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get(), fifthProvider.get(), sixthProvider.get(), seventhProvider.get(), eighthProvider.get(), ninthProvider.get(), tenthProvider.get());
  }
}
