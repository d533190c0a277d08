package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** Stands for Play services' AbstractSafeParcelable under its obfuscated name, and hands on to it. */
public abstract class ob0 extends AbstractSafeParcelable {}
