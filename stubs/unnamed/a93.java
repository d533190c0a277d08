/*
 * Stands for the ad SDK's obfuscated collection of input futures; here each input is given by its
 * outcome, a db3 or null when it has no value.
 */
package unnamed;

public interface a93 extends Iterable<db3> {}
