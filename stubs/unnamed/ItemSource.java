package unnamed;

/** Stands for the source an ItemStore is given (used as a type only). */
public interface ItemSource {}
