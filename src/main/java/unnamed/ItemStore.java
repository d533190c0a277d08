package unnamed;

import java.util.List;

/**
 * Looks up items by attribute and accepts a source for them.
 */
public interface ItemStore {
  void setSource(ItemSource source);

  /** Retrieves the items matching an attribute. */
  public List<String> getItems(String attribute);
}
