/* Stands for protobuf's sorted map that owns each MapEntryImpl; checkMutable refuses writes once immutable. */
package unnamed;

public class SortedEntryMap {
  private final boolean immutable;

  public SortedEntryMap(boolean immutable) {
    this.immutable = immutable;
  }

  public static void checkMutable(SortedEntryMap map) {
    if (map.immutable) {
      throw new UnsupportedOperationException();
    }
  }
}
