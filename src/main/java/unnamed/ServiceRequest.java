/*
 * Holds a request that crosses a process boundary as a safe parcel, with version numbers, a result
 * code, the calling package, extras, scopes, account data, feature lists and a request type. A
 * caller either builds a fresh request with the one-argument constructor and then fills the public
 * fields, or rebuilds one from known values with the full constructor. writeToParcel writes each
 * field under a fixed numeric id, and CREATOR is the Parcelable.Creator registered for this type.
 */
package unnamed;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.AccountAccessor;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Only version and clientVersion are final, so every other field can be changed after construction
 * and before the request is written out.
 */
public class ServiceRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ServiceRequest> CREATOR = new ServiceRequestCreator();
    public final int version;
    public final int clientVersion;
    public int resultCode;
    public String packageName;
    public Bundle extras;
    public Scope[] scopes;
    public Account account;
    public IBinder accountBinder;
    public Feature[] requiredFeatures;
    public Feature[] optionalFeatures;
    public boolean requestAuth;
    public int requestType;


    /**
     * Fixes version at 4, sets resultCode to ResultCodes.INITIAL and turns requestAuth on, while
     * every other field keeps its Java default of null, 0 or false.
     */
    public ServiceRequest(int clientVersion) {
        this.version = 4;
        this.resultCode = ResultCodes.INITIAL;
        this.clientVersion = clientVersion;
        this.requestAuth = true;
    }

    public ServiceRequest(int version, int clientVersion, int resultCode, String packageName, IBinder accountBinder, Scope[] scopes, Bundle extras, Account account, Feature[] requiredFeatures, Feature[] optionalFeatures, boolean requestAuth, int requestType) {
        this.version = version;
        this.clientVersion = clientVersion;
        this.resultCode = resultCode;
        // When the name equals the literal, the literal's own instance is stored, so the value is
        // unchanged and only the reference may differ.
        if ("com.google.android.gms".equals(packageName)) {
            this.packageName = "com.google.android.gms";
        } else {
            this.packageName = packageName;
        }
        // Requests below version 2 carry only a binder, so the Account is resolved from it through
        // AccountAccessor and accountBinder stays null; for version 2 or later, such as 4, the
        // binder and the account are both kept as given.
        if (version < 2) {
            this.account = accountBinder != null ? AccountAccessor.getAccountBinderSafe(IAccountAccessor.Stub.asInterface(accountBinder)) : null;
        } else {
            this.accountBinder = accountBinder;
            this.account = account;
        }
        this.scopes = scopes;
        this.extras = extras;
        this.requiredFeatures = requiredFeatures;
        this.optionalFeatures = optionalFeatures;
        this.requestAuth = requestAuth;
        this.requestType = requestType;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The start position from beginObjectHeader is passed to finishObjectHeader, which closes the
        // block. Ids run 1–13 with 9 unused.
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, this.version);
        SafeParcelWriter.writeInt(out, 2, this.clientVersion);
        SafeParcelWriter.writeInt(out, 3, this.resultCode);
        SafeParcelWriter.writeString(out, 4, this.packageName, false);
        SafeParcelWriter.writeIBinder(out, 5, this.accountBinder, false);
        SafeParcelWriter.writeTypedArray(out, 6, this.scopes, flags, false);
        SafeParcelWriter.writeBundle(out, 7, this.extras, false);
        // The account is written under id 8 after the binder at id 5, so a request carries both
        // when both are set.
        SafeParcelWriter.writeParcelable(out, 8, this.account, flags, false);
        SafeParcelWriter.writeTypedArray(out, 10, this.requiredFeatures, flags, false);
        SafeParcelWriter.writeTypedArray(out, 11, this.optionalFeatures, flags, false);
        SafeParcelWriter.writeBoolean(out, 12, this.requestAuth);
        SafeParcelWriter.writeInt(out, 13, this.requestType);
        SafeParcelWriter.finishObjectHeader(out, start);
    }


}
