package unnamed;

/** Stands for the ad SDK's event types; only MEDIATION_SHOW_ERROR is used. */
public enum EventType { MEDIATION_SHOW_ERROR }
