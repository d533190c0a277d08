/*
 * Stands for the ad SDK's collection of input futures; here each input is given by its outcome, a
 * Present or null when it has no value.
 */
package unnamed;

public interface InputFutures extends Iterable<Present> {}
