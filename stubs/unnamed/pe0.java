/* Stands for Play services' ObjectWrapper under its obfuscated name; m2 hands on to wrap. */
package unnamed;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class pe0 {
  private pe0() {}

  public static IObjectWrapper m2(Object object) {
    return ObjectWrapper.wrap(object);
  }
}
