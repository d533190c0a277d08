/*
 * Stands for the ad SDK's list helper, shaped like Guava's Lists (Guava is not served here);
 * newArrayListWithCapacity makes an empty list with a capacity.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class Lists {
  private Lists() {}

  public static <E> List<E> newArrayListWithCapacity(int capacity) {
    return new ArrayList<>(capacity);
  }
}
