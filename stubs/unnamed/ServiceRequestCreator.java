/* Stands for Play services' creator of ServiceRequest (it has no public name): reads the fields writeToParcel writes, handing on to SafeParcelReader. */
package unnamed;

import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.*;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;

public final class ServiceRequestCreator implements Parcelable.Creator<ServiceRequest> {
  @Override
  public ServiceRequest createFromParcel(Parcel source) {
    int end = validateObjectHeader(source);
    int version = 0, clientVersion = 0, resultCode = 0, requestType = 0;
    String packageName = null;
    IBinder accountBinder = null;
    Scope[] scopes = null;
    Bundle extras = null;
    Account account = null;
    Feature[] requiredFeatures = null, optionalFeatures = null;
    boolean requestAuth = false;
    while (source.dataPosition() < end) {
      int header = readHeader(source);
      switch (getFieldId(header)) {
        case 1 -> version = readInt(source, header);
        case 2 -> clientVersion = readInt(source, header);
        case 3 -> resultCode = readInt(source, header);
        case 4 -> packageName = createString(source, header);
        case 5 -> accountBinder = readIBinder(source, header);
        case 6 -> scopes = createTypedArray(source, header, Scope.CREATOR);
        case 7 -> extras = createBundle(source, header);
        case 8 -> account = createParcelable(source, header, Account.CREATOR);
        case 10 -> requiredFeatures = createTypedArray(source, header, Feature.CREATOR);
        case 11 -> optionalFeatures = createTypedArray(source, header, Feature.CREATOR);
        case 12 -> requestAuth = readBoolean(source, header);
        case 13 -> requestType = readInt(source, header);
        default -> skipUnknownField(source, header);
      }
    }
    return new ServiceRequest(version, clientVersion, resultCode, packageName, accountBinder, scopes,
        extras, account, requiredFeatures, optionalFeatures, requestAuth, requestType);
  }

  @Override
  public ServiceRequest[] newArray(int size) {
    return new ServiceRequest[size];
  }
}
