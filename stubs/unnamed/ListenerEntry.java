package unnamed;

import java.util.concurrent.Executor;

/** Stands for the ad SDK's listener entry: a listener and the executor it is called on. */
public record ListenerEntry<T>(T listener, Executor executor) {}
