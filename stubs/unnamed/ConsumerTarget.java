package unnamed;

/** Stands for the type NoOpConsumer casts to (used as a type only). */
public interface ConsumerTarget {}
