/*
 * Shared consumer that casts each input to ConsumerTarget and otherwise does nothing.
 */
package unnamed;

public final class NoOpConsumer implements ObjectConsumer {
	public static final ObjectConsumer INSTANCE = new NoOpConsumer();

	@Override
	public final void accept(Object obj) {
		ConsumerTarget target = (ConsumerTarget) obj;
	}
}
