/* Stands for a library's consumer interface. */
package unnamed;

public interface ObjectConsumer {
  void accept(Object obj);
}
