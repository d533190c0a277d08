package unnamed;

/** Stands for the owner a SelectionController claims and releases. */
public interface SelectionOwner<T> {
  void claim(SelectionController<T> controller);

  void release(SelectionController<T> controller);
}
