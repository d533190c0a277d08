/*
 * Stands for the ad SDK's obfuscated collection future: Q() collects the outcome of every input, in
 * order, and keeps what V makes of them as the result. The flag is kept as given.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class bb3<V, C> {
  protected final a93 futures;
  protected final boolean flag;
  public Object result;

  protected bb3(a93 futures, boolean flag) {
    this.futures = futures;
    this.flag = flag;
  }

  protected final void Q() {
    List<db3> values = new ArrayList<>();
    for (db3 value : futures) {
      values.add(value);
    }
    result = V(values);
  }

  public abstract Object V(List values);
}
