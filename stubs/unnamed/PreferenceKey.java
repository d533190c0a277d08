package unnamed;

/** Stands for a typed preference key (used as a type only). */
public interface PreferenceKey {}
