/* Stands for the ad SDK's base listener of ad events; AdEventForwarder overrides every method. */
package unnamed;

import android.os.Bundle;

public abstract class AdEventListener {
  public abstract void reportEvent(String eventType, String adPodId);
  public abstract void onAdRequestParams(AdRequestParams params);
  public abstract void onLoadFailed(int code);
  public abstract void onAdDismissed();
  public abstract void onAdRewarded();
  public abstract void onAdCompleted();
  public abstract void onAdOpened();
  public abstract void onAdImpression();
  public abstract void onAdClickTracked();
  public abstract void onAdClosed();
  public abstract void onVideoStart();
  public abstract void onAdSignal(String signal);
  public abstract void onAdError(AdErrorInfo info);
  public abstract void onResume();
  public abstract void onErrorMessage(String message);
  public abstract void onErrorCode(int code);
  public abstract void onAdClicked(AdClickInfo info);
  public abstract void onAdDescriptorLoaded(AdDescriptor descriptor, String data);
  public abstract void onAdLoaded();
  public abstract void onExtras(Bundle extras);
  public abstract void onAdExpired();
  public abstract void onAdFailed(int code, String message);
  public abstract void onInterstitialError(InterstitialError error);
  public abstract void reportError(AdErrorInfo info);
}
