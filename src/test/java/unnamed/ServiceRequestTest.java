/*
 * Checks how ServiceRequest writes itself in the SafeParcel field format: which field ids it
 * writes and what each one holds. It also checks that a request below version 2 takes its account
 * from the accessor binder, and that reading a written request back and writing it again gives the
 * same bytes.
 */
package unnamed;

import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.accounts.Account;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.IAccountAccessor;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceRequestTest {

  @Test
  public void writesEachFieldUnderItsIdAndSkipsNullOnes() {
    Bundle extras = new Bundle();
    extras.putString("k", "v");
    Account account = new Account("user@example.com", "com.example");
    IBinder binder = new Binder();
    // Read against the expected list below, the arguments land on ids 1 to 8, then the features on
    // 10, true on 12 and 5 on 13. The null between the features and true leaves no field, and no
    // id 9 is written.
    ServiceRequest request = new ServiceRequest(6, 17, 2, "com.example.app", binder,
        new Scope[] {new Scope("email")}, extras, account, new Feature[] {new Feature("maps", 3)}, null,
        true, 5);
    Parcel parcel = Parcel.obtain();
    request.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);

    List<Object> read = new ArrayList<>();
    // Returns the parcel position where the object ends. Each field is a header holding its id and
    // size, followed by its value.
    int end = validateObjectHeader(parcel);
    while (parcel.dataPosition() < end) {
      int header = readHeader(parcel);
      int id = getFieldId(header);
      read.add(id);
      read.add(switch (id) {
        case 4 -> createString(parcel, header);
        case 5 -> readIBinder(parcel, header);
        case 6 -> createTypedArray(parcel, header, Scope.CREATOR)[0];
        case 7 -> createBundle(parcel, header).getString("k");
        case 8 -> createParcelable(parcel, header, Account.CREATOR);
        case 10 -> createTypedArray(parcel, header, Feature.CREATOR)[0].getName();
        case 12 -> readBoolean(parcel, header);
        // Ids 1, 2, 3 and 13 are plain ints.
        default -> readInt(parcel, header);
      });
    }

    assertArrayEquals(new Object[] {1, 6, 2, 17, 3, 2, 4, "com.example.app", 5, binder,
        6, new Scope("email"), 7, "v", 8, account, 10, "maps", 12, true, 13, 5}, read.toArray());
  }

  @Test
  public void belowVersionTwoTheAccountComesFromTheBinderOnly() {
    Account fromBinder = new Account("binder@example.com", "com.example");
    IAccountAccessor.Stub accessor = new IAccountAccessor.Stub() {
      @Override public Account zzb() { return fromBinder; }
    };
    // Version 1 is below 2, so the account is taken from the accessor's zzb() and the Account
    // argument is dropped; accountBinder stays null.
    ServiceRequest request = new ServiceRequest(1, 17, 0, "com.google.android.gms",
        accessor, null, null, new Account("ignored@example.com", "com.example"), null,
        null, false, 0);

    assertSame(fromBinder, request.account);
    assertNull(request.accountBinder);
    assertEquals("com.google.android.gms", request.packageName);
  }

  @Test
  public void readsBackTheRequestItWrote() {
    Bundle extras = new Bundle();
    extras.putString("k", "v");
    ServiceRequest request = new ServiceRequest(6, 17, 2, "com.example.app", null,
        new Scope[] {new Scope("email")}, extras, new Account("user@example.com", "com.example"),
        new Feature[] {new Feature("maps", 3)}, null, true, 5);
    Parcel parcel = Parcel.obtain();
    request.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    ServiceRequest read = ServiceRequest.CREATOR.createFromParcel(parcel);
    Parcel again = Parcel.obtain();
    read.writeToParcel(again, 0);

    // Equal bytes show that reading and then writing keeps every written field. The binder is null
    // here.
    assertArrayEquals(parcel.marshall(), again.marshall());
  }
}
