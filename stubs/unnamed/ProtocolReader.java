package unnamed;

/** Stands for the reader AdResponseParser reads from (used as a type only). */
public interface ProtocolReader {}
