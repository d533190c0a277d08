/* Stands for the ad SDK's event types; only MEDIATION_SHOW_ERROR is used. */
package unnamed;

public enum EventType { MEDIATION_SHOW_ERROR }
