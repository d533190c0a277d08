/*
 * Stands for the ad SDK's future callback, shaped like Guava's FutureCallback (Guava is not served
 * here): onFailure(failure), onSuccess(result).
 */
package unnamed;

public interface FutureCallback {
  void onFailure(Throwable failure);

  void onSuccess(Object result);
}
