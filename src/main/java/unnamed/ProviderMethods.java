/*
 * Contract for map-valued objects: mutable or plain map views, entry info, size computation,
 * immutability checks, conversion, creation and merging.
 */
package unnamed;

import java.util.Map;

public interface ProviderMethods {
  Map<?, ?> getMutableMap(Object obj);

  MapEntryInfo<?, ?> getEntryInfo(Object obj);

  int computeSize(int number, Object first, Object second);

  boolean isImmutable(Object obj);

  Object toImmutable(Object obj);

  Map<?, ?> getMap(Object obj);

  Object newInstance(Object obj);

  Object merge(Object first, Object second);
}
