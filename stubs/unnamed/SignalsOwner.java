/*
 * Stands for the ad SDK's owner of the signals callback: it reads the parts of a signals bundle and
 * takes the result.
 */
package unnamed;

import android.os.Bundle;
import java.util.ArrayList;

public interface SignalsOwner {
  /** Takes the signals result. */
  interface Target {
    void take(SignalsResult signals);
  }

  ArrayList list(Bundle bundle);

  SignalsInfo info(Bundle bundle);

  SignalsValue value(Bundle bundle);

  Target target();
}
