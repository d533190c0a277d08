package unnamed;

/** Stands for a library's consumer interface. */
public interface ObjectConsumer {
  void accept(Object obj);
}
