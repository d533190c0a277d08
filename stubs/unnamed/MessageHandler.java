package unnamed;

import java.util.Map;

/** Stands for the ad SDK's handler of a JS engine message. */
public interface MessageHandler {
  void onEvent(Object source, Map params);
}
