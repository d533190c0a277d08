/* Stands for the ad SDK's JS engine view that sends the reload request (used as a type only). */
package unnamed;

public interface EngineView {}
