/* Stands for the work library's interface of something that is told the latest value. */
package unnamed;

public interface Selectable<T> {
  void setValue(T value);
}
