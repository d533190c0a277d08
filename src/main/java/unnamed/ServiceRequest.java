package unnamed;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

/**
 * Parcelable request. The field ids written in writeToParcel must stay stable for anything that
 * reads the parcel.
 */
public class ServiceRequest extends ob0 {
    public static final Parcelable.Creator<ServiceRequest> CREATOR = new zb0();
    public final int version;
    public final int clientVersion;
    public int resultCode;
    public String packageName;
    public Bundle extras;
    public Scope[] scopes;
    public Account account;
    public IBinder accountBinder;
    public m80[] requiredFeatures;
    public m80[] optionalFeatures;
    public boolean requestAuth;
    public int requestType;


    public ServiceRequest(int clientVersion) {
        // Requests built here are always version 4, with authentication requested.
        this.version = 4;
        this.resultCode = o80.a;
        this.clientVersion = clientVersion;
        this.requestAuth = true;
    }

    public ServiceRequest(int version, int clientVersion, int resultCode, String packageName, IBinder accountBinder, Scope[] scopes, Bundle extras, Account account, m80[] requiredFeatures, m80[] optionalFeatures, boolean requestAuth, int requestType) {
        this.version = version;
        this.clientVersion = clientVersion;
        this.resultCode = resultCode;
        if ("com.google.android.gms".equals(packageName)) {
            this.packageName = "com.google.android.gms";
        } else {
            this.packageName = packageName;
        }
        // Below version 2 the account is taken only from the binder. The account argument is
        // ignored and accountBinder stays null.
        if (version < 2) {
            this.account = accountBinder != null ? va0.g1(eb0.a.R0(accountBinder)) : null;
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
        // The start position from qb0.a is passed to qb0.b, which closes the block. Ids run 1–13
        // with 9 unused.
        int start = qb0.a(out);
        qb0.k(out, 1, this.version);
        qb0.k(out, 2, this.clientVersion);
        qb0.k(out, 3, this.resultCode);
        qb0.p(out, 4, this.packageName, false);
        qb0.j(out, 5, this.accountBinder, false);
        qb0.s(out, 6, this.scopes, flags, false);
        qb0.e(out, 7, this.extras, false);
        qb0.o(out, 8, this.account, flags, false);
        qb0.s(out, 10, this.requiredFeatures, flags, false);
        qb0.s(out, 11, this.optionalFeatures, flags, false);
        qb0.c(out, 12, this.requestAuth);
        qb0.k(out, 13, this.requestType);
        qb0.b(out, start);
    }


}
