package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Tracks the items that match this controller and reports them to a listener. */
public abstract class SelectionController<T> implements Selectable<T> {

  public interface Listener {
    void onItemsSelected(List<String> itemIds);
    void onItemsDeselected(List<String> itemIds);
  }

  public SelectionOwner<T> owner;
  public T value;
  public Listener listener;
  public final List<String> selectedItems = new ArrayList<>();

  public SelectionController(SelectionOwner<T> owner) {
    this.owner = owner;
  }

  public abstract boolean matches(ListItem item);

  public abstract boolean isValid(T value);

  /** Checks if an item is owned by this controller and the linked value is valid for selection. */
  public boolean isSelected(String itemId) {
    T value = this.value;
    return value != null && isValid(value) && selectedItems.contains(itemId);
  }

  /** Sets the items in this list used for selection. Notifies the listener. */
  public void setItems(List<ListItem> items) {
    selectedItems.clear();
    for (ListItem item : items) {
      if (matches(item)) {
        selectedItems.add(item.key);
      }
    }

    if (selectedItems.isEmpty()) {
      owner.release(this);
    } else {
      owner.claim(this);
    }

    notifyListener();
  }

  /** Clears the items and releases this controller if it was actively selecting anything. */
  public void clearItems() {
    if (!selectedItems.isEmpty()) {
      selectedItems.clear();
      owner.release(this);
    }
  }

  /** Sets the listener, and notifies it of current selected/deselected items. */
  public void setListener(Listener listener) {
    if (this.listener != listener) {
      this.listener = listener;
      notifyListener();
    }
  }

  public final void notifyListener() {
    // Nothing to notify if there is no listener or no linked items.
    if (selectedItems.isEmpty() || listener == null) {
      return;
    }

    T value = this.value;
    if (value == null || !isValid(value)) {
      listener.onItemsDeselected(selectedItems);
    } else {
      listener.onItemsSelected(selectedItems);
    }
  }

  @Override
  public void setValue(T value) {
    this.value = value;
    notifyListener();
  }
}
