/* Stands for Play services' AbstractSafeParcelable under its obfuscated name, and hands on to it. */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class ob0 extends AbstractSafeParcelable {}
