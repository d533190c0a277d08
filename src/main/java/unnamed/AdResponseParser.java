package unnamed;

import java.io.EOFException;

/** Parses a message from a reader with the given options. */
public interface AdResponseParser {
  ParsedMessage parse(ProtocolReader parser, ReadOptions options) throws EOFException;
}
