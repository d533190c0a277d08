/*
 * Tests provider factories and modules. Fake providers call fetch, which logs every value they
 * hand out, so each test can check which providers a get used and in what order. Every factory get
 * must build a new object. A module must build its service from what its providers give.
 * BannerSizeProvider.create must return one shared instance.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
  private final List<Object> fetched = new ArrayList<>();

  /**
   * Records each value as a provider hands it out and returns it unchanged.
   */
  private <T> T fetch(T value) {
    fetched.add(value);
    return value;
  }

  @Test
  public void contextAndBundleFactoriesBuildAFreshValueOnEveryGet() {
    ValueProvider<ContextHolder> contexts = () -> fetch(new ContextHolder() {});
    ValueProvider<Bundle> bundles = () -> fetch(new Bundle());

    ContextBoundProviderFactory contextFactory = ContextBoundProviderFactory.create(contexts);
    ContextBoundValue first = (ContextBoundValue) contextFactory.get();
    ContextBoundValue second = (ContextBoundValue) contextFactory.get();
    assertNotSame(first, second);
    // Each get must call the context provider exactly once, in order.
    assertEquals(List.of(first.context(), second.context()), fetched);

    fetched.clear();
    BundleProviderFactory bundleFactory = BundleProviderFactory.create(contexts, bundles);
    BundleBoundValue one = (BundleBoundValue) bundleFactory.get();
    BundleBoundValue two = (BundleBoundValue) bundleFactory.get();
    assertNotSame(one, two);
    // The bundle factory calls the context provider, then the bundle provider, for each get.
    assertEquals(List.of(one.context(), one.bundle(), two.context(), two.bundle()), fetched);
  }

  @Test
  public void modulesBuildTheirServiceFromWhatTheirProvidersGive() {
    SessionStore store = new SessionStore() {};
    SessionStoreModule module = SessionStoreModule.create(() -> store);
    // The built service must equal one made directly from the store, yet each get must build a new
    // one.
    assertEquals(new NetworkServiceImpl(store), module.get());
    assertNotSame(module.get(), module.get());

    AdConfig config = () -> {};
    PlayerEventCollector collector = new PlayerEventCollector(Set.of());
    ClockSource clock = new ClockSource() {};
    // Ten providers, matched by position; null answers must land as null in the same slots of the
    // ServiceBundle.
    Object bundle = new ServiceBundleProvider(() -> config, () -> null, () -> null, () -> null,
        () -> null, () -> collector, () -> null, () -> null, () -> clock, () -> null).get();
    assertEquals(new ServiceBundle(config, null, null, null, null, collector, null, null, clock,
        null), bundle);

    // create must return one shared instance whose get yields the banner format.
    assertSame(BannerSizeProvider.create(), BannerSizeProvider.create());
    assertEquals(AdFormats.Format.BANNER, BannerSizeProvider.create().get());
  }
}
