/* Stands for the ad SDK's value read from the signals bundle (used as a type only). */
package unnamed;

public interface SignalsValue {}
