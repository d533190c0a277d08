/*
 * Declares a chainable editor whose put methods each return an editor and may throw IOException;
 * the deprecated ones take String keys.
 */
package unnamed;

import java.io.IOException;

public interface PreferenceEditor {
  @Deprecated
  PreferenceEditor putObjectLegacy(String key, Object value) throws IOException;

  @Deprecated
  PreferenceEditor putInt(String key, int value) throws IOException;
  
  PreferenceEditor putObject(PreferenceKey key, Object value) throws IOException;
  
  PreferenceEditor putLong(PreferenceKey key, long value) throws IOException;
}
