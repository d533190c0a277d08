/*
 * Stands for the ad SDK's obfuscated owner of the signals callback: it reads the parts of a signals
 * bundle and takes the result. The static methods hand on to what an implementation supplies.
 */
package unnamed;

import android.os.Bundle;
import java.util.ArrayList;

public interface bb2 {
  /** Takes the signals result. */
  interface Target {
    void a(db2 signals);
  }

  ArrayList list(Bundle bundle);

  b94.b info(Bundle bundle);

  z84 value(Bundle bundle);

  Target target();

  static ArrayList b(bb2 owner, Bundle bundle) {
    return owner.list(bundle);
  }

  static b94.b e(bb2 owner, Bundle bundle) {
    return owner.info(bundle);
  }

  static z84 h(bb2 owner, Bundle bundle) {
    return owner.value(bundle);
  }

  static Target a(bb2 owner) {
    return owner.target();
  }
}
