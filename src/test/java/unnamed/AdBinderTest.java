/*
 * Tests the binder glue for two ad interfaces. AdLoadCallbackStub.asInterface is checked on three
 * inputs: null, a Binder with a local callback attached, and a bare Binder, which gets a proxy. A
 * stub must also resolve to itself. NativeAdImageProxy is driven against a fake remote Binder that
 * answers each transaction code with one value, so each getter can be matched to its code.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Binder;
import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdBinderTest {

  @Test
  public void loadCallbackStubGivesTheLocalCallbackOrAProxy() {
    assertNull(AdLoadCallbackStub.asInterface(null));

    Binder local = new Binder();
    InstreamAdLoadCallback callback = () -> local;
    // Attaching under the callback descriptor lets queryLocalInterface return this object, so
    // asInterface must hand back the same instance.
    local.attachInterface(callback,
        "com.google.android.gms.ads.internal.instream.client.IInstreamAdLoadCallback");
    assertSame(callback, AdLoadCallbackStub.asInterface(local));

    Binder remote = new Binder();
    // A fresh Binder has no local interface attached, so asInterface must wrap it in a proxy that
    // reports that Binder from asBinder.
    InstreamAdLoadCallback proxy = AdLoadCallbackStub.asInterface(remote);
    assertTrue(proxy instanceof InstreamAdLoadCallbackProxy);
    assertSame(remote, proxy.asBinder());
  }

  @Test
  public void loadCallbackStubGivesItselfForItsOwnBinder() {
    AdLoadCallbackStub stub = new AdLoadCallbackStub() {};
    assertSame(stub, AdLoadCallbackStub.asInterface(stub));
  }

  @Test
  public void nativeAdImageProxyReadsEachAnswerOfTheRemoteImage() {
    Binder wrapper = new Binder();
    Uri uri = Uri.parse("https://example.com/ad.png");
    Binder remote = new Binder() {
      @Override
      protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        // enforceInterface throws unless the proxy wrote the matching descriptor first, so every
        // getter is checked for writing it.
        data.enforceInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
        reply.writeNoException();
        switch (code) {
          case 1 -> reply.writeStrongBinder(wrapper);
          case 2 -> {
            // The 1 written before the Uri is the non-null marker that AIDL-style readers check
            // before reading a parcelable.
            reply.writeInt(1);
            uri.writeToParcel(reply, 0);
          }
          case 3 -> reply.writeDouble(1.5);
          case 4 -> reply.writeInt(320);
          // Any other code answers 50, which is the value getHeight is expected to return.
          default -> reply.writeInt(50);
        }
        return true;
      }
    };
    NativeAdImageProxy image = new NativeAdImageProxy(remote);

    assertSame(wrapper, image.getImageWrapper().asBinder());
    assertEquals(uri, image.getUri());
    assertEquals(1.5, image.getScale(), 0);
    assertEquals(320, image.getWidth());
    assertEquals(50, image.getHeight());
  }
}
