/* Stands for the ad SDK's listener entry: a listener and the executor it is called on. */
package unnamed;

import java.util.concurrent.Executor;

public record ListenerEntry<T>(T listener, Executor executor) {}
