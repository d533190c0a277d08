/* Stands for protobuf's map entry metadata (used as a type only). */
package unnamed;

public interface MapEntryInfo<K, V> {}
