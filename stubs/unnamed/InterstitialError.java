package unnamed;

/** Stands for the ad SDK's interstitial error (used as a parameter type only). */
public interface InterstitialError {}
