/* Stands for the ad SDK's part of the signals read as info from the signals bundle (used as a type only). */
package unnamed;

public interface SignalsInfo {}
