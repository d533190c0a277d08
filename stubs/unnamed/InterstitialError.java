/* Stands for the ad SDK's interstitial error (used as a parameter type only). */
package unnamed;

public interface InterstitialError {}
