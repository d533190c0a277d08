package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ValueListFuture<V> extends bb3<List<V>, V> {
  /**
   * The zero argument is ignored; the superclass always receives true.
   */
  public ValueListFuture(a93 futures, boolean zero) {
    super(futures, true);
    Q();
  }

  @Override
  public final Object V(List dbList) {
    List<db3> values = (List<db3>) dbList;
    List results = o93.b(values.size());
    Iterator iterator = values.iterator();
    while (iterator.hasNext()) {
      db3 db = (db3) iterator.next();
      // Null entries stay as null, so each result keeps its position. The returned list is
      // unmodifiable.
      if (db != null) {
        results.add(db.a);
      } else {
        results.add(null);
      }
    }
    return Collections.unmodifiableList(results);
  }
}
