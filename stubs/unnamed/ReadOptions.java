package unnamed;

/** Stands for the options AdResponseParser reads with (used as a type only). */
public interface ReadOptions {}
