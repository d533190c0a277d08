/* Stands for an item a SelectionController is given; only its key is read. */
package unnamed;

public abstract class ListItem {
  public final String key;

  protected ListItem(String key) {
    this.key = key;
  }
}
