package unnamed;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ValueListFuture<V> extends CollectionFuture<List<V>, V> {
  public ValueListFuture(InputFutures futures, boolean zero) {
    super(futures, true);
    collect();
  }

  @Override
  public final Object combine(List<Present> values) {
    List results = Lists.newArrayListWithCapacity(values.size());
    Iterator<Present> iterator = values.iterator();
    while (iterator.hasNext()) {
      Present present = iterator.next();
      // A null entry keeps its slot as null so that positions still line up with the inputs; for
      // example, inputs [a, null, c] give [a.value, null, c.value].
      if (present != null) {
        results.add(present.value);
      } else {
        results.add(null);
      }
    }
    // The list is wrapped as unmodifiable, so any attempt to change it throws
    // UnsupportedOperationException.
    return Collections.unmodifiableList(results);
  }
}
