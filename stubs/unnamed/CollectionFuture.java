/*
 * Stands for the ad SDK's collection future: collect() collects the outcome of every input, in
 * order, and keeps what combine makes of them as the result. The flag is kept as given.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class CollectionFuture<V, C> {
  protected final InputFutures futures;
  protected final boolean flag;
  public Object result;

  protected CollectionFuture(InputFutures futures, boolean flag) {
    this.futures = futures;
    this.flag = flag;
  }

  protected final void collect() {
    List<Present> values = new ArrayList<>();
    for (Present value : futures) {
      values.add(value);
    }
    result = combine(values);
  }

  public abstract Object combine(List<Present> values);
}
