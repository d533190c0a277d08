package unnamed;

/** Flags used for PAN. */
public final class PanFlags {
  /**
   * The ID representing an experiment.
   */
  public static FlagValue<String> experimentIdFlag = FlagValue.define("gads:pan:experiment_id", "");
}
