/* Stands for the type NoOpConsumer casts to (used as a type only). */
package unnamed;

public interface ConsumerTarget {}
