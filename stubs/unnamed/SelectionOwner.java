/* Stands for the owner a SelectionController claims and releases. */
package unnamed;

public interface SelectionOwner<T> {
  void claim(SelectionController<T> controller);

  void release(SelectionController<T> controller);
}
