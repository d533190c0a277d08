package unnamed;

/** Stands for the message AdResponseParser returns (used as a type only). */
public interface ParsedMessage {}
