/* Stands for the message AdResponseParser returns (used as a type only). */
package unnamed;

public interface ParsedMessage {}
