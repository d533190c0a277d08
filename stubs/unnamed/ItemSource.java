/* Stands for the source an ItemStore is given (used as a type only). */
package unnamed;

public interface ItemSource {}
