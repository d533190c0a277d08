/* Stands for Play services' ObjectWrapper.wrap, and hands on to it. */
package unnamed;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class ObjectWrappers {
  private ObjectWrappers() {}

  public static IObjectWrapper wrap(Object object) {
    return ObjectWrapper.wrap(object);
  }
}
