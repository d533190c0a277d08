/* Stands for the ad SDK's listener set: each listener is called on the executor it came with. */
package unnamed;

import java.util.Set;

public abstract class ListenerSet<T> {
  /** One call made on each listener. */
  public interface Call<T> {
    void apply(T listener);
  }

  private final Set<ListenerEntry<T>> entries;

  protected ListenerSet(Set<ListenerEntry<T>> entries) {
    this.entries = entries;
  }

  protected final void dispatch(Call<? super T> call) {
    for (ListenerEntry<T> entry : entries) {
      entry.executor().execute(() -> call.apply(entry.listener()));
    }
  }
}
