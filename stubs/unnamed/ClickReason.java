/* Stands for the ad SDK's click reasons; only OTHER is used. */
package unnamed;

public enum ClickReason { OTHER }
