/* Stands for the reader AdResponseParser reads from (used as a type only). */
package unnamed;

public interface ProtocolReader {}
