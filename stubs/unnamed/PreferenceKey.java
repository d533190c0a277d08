/* Stands for a typed preference key (used as a type only). */
package unnamed;

public interface PreferenceKey {}
