package unnamed;

/** Stands for the ad SDK's click reasons; only OTHER is used. */
public enum ClickReason { OTHER }
