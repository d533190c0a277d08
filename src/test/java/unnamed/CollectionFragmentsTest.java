/*
 * Tests three collection helpers. MapEntryImpl is checked for ordering, equality, hashing and for
 * setValue honouring its owning map's flag. ValueListFuture is checked for collecting input values
 * in order into an unmodifiable list. NoOpConsumer is checked for doing nothing beyond a cast.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.AbstractMap.SimpleEntry;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class CollectionFragmentsTest {

  @Test
  public void mapEntryComparesHashesAndRefusesWritesToAnImmutableMap() {
    MapEntryImpl apple = new MapEntryImpl(new SortedEntryMap(false), "apple", 1);
    // The map built with true refuses writes through its entries; the pear entry also has a null
    // value.
    MapEntryImpl pear = new MapEntryImpl(new SortedEntryMap(true), "pear", null);

    assertTrue(apple.compareTo(pear) < 0);
    assertEquals(new SimpleEntry<>("apple", 1), apple);
    assertEquals(new SimpleEntry<>("apple", 1).hashCode(), apple.hashCode());
    // With a null value, the entry hash is the key's hash alone, as Map.Entry defines it: key hash
    // XOR 0.
    assertEquals("pear".hashCode(), pear.hashCode());
    // setValue returns the old value, 1, and the entry then reads apple=2.
    assertEquals(1, apple.setValue(2));
    assertEquals("apple=2", apple.toString());
    assertThrows(UnsupportedOperationException.class, () -> pear.setValue(3));
    assertNull(pear.getValue());
  }

  @Test
  public void valueListKeepsEachValueInPlaceInAnUnmodifiableList() {
    // The null input keeps its slot, so the values come out as a, null, 3 at indexes 0, 1 and 2.
    InputFutures inputs = () -> Arrays.asList(new Present("a"), null, new Present(3)).iterator();
    ValueListFuture<Object> future = new ValueListFuture<>(inputs, false);

    List<Object> values = (List<Object>) future.result;
    assertEquals(Arrays.asList("a", null, 3), values);
    assertThrows(UnsupportedOperationException.class, () -> values.add("b"));
  }

  @Test
  public void noOpConsumerOnlyCasts() {
    NoOpConsumer.INSTANCE.accept(new ConsumerTarget() {});
    // accept casts its argument to ConsumerTarget, so a String fails.
    assertThrows(ClassCastException.class, () -> NoOpConsumer.INSTANCE.accept("text"));
  }
}
