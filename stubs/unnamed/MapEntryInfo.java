package unnamed;

/** Stands for protobuf's map entry metadata (used as a type only). */
public interface MapEntryInfo<K, V> {}
