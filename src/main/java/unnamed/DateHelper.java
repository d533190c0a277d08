package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's date as text, for the "last updated" records.
 */
public class DateHelper {

    public Context context;

    public DateHelper(Context context) {
        this.context = context;
    }

    public String getFormattedDate() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
    }
}
