/* Stands for the ad SDK's obfuscated list helper; b makes an empty list with a capacity. */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class o93 {
  private o93() {}

  public static <E> List<E> b(int capacity) {
    return new ArrayList<>(capacity);
  }
}
