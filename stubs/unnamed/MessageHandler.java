/* Stands for the ad SDK's handler of a JS engine message. */
package unnamed;

import java.util.Map;

public interface MessageHandler {
  void onEvent(Object source, Map params);
}
