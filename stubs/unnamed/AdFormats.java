/* Stands for the ad SDK's list of ad formats; only the banner format is used here. */
package unnamed;

public final class AdFormats {
  private AdFormats() {}

  public enum Format { BANNER }
}
