/* Stands for the options AdResponseParser reads with (used as a type only). */
package unnamed;

public interface ReadOptions {}
