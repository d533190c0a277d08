/*
 * Fills a Dialog that the caller supplies with the popup layout in one call. show removes the
 * window title and sets the content. It then passes the title and message to setText and each of
 * the three buttons to setButton, and finally displays the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.renmebex.trikaal_sandhya_demo.R;

/**
 * Shows the app's popup (layout_popup) in a given Dialog: a title, a message and up to three
 * buttons. A null text hides its view; a button without a listener just closes the dialog.
 */
public class ImageDownloadDialog {

    public Context context;

    public ImageDownloadDialog(Context context) {
        this.context = context;
    }

    public void show(String title, String message, String positiveText, String neutralText, String negativeText,
                     View.OnClickListener onPositive, View.OnClickListener onNeutral, View.OnClickListener onNegative,
                     final Dialog dialog) {
        // The window feature has to be requested before setContentView, because Android rejects
        // the request once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_popup);
        // Besides the buttons, the back key can also close the popup.
        dialog.setCancelable(true);

        setText((TextView) dialog.findViewById(R.id.download_dialog_title), title);
        setText((TextView) dialog.findViewById(R.id.download_dialog_msg), message);
        // Each button is set up on its own, so any mix can be hidden. With all three texts null
        // the popup has no buttons and closes only by cancelling.
        setButton(dialog, (Button) dialog.findViewById(R.id.btn_positive), positiveText, onPositive);
        setButton(dialog, (Button) dialog.findViewById(R.id.btn_nutral), neutralText, onNeutral);
        setButton(dialog, (Button) dialog.findViewById(R.id.btn_negative), negativeText, onNegative);

        dialog.show();
    }

    private void setText(TextView view, String text) {
        if (text == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }

    private void setButton(final Dialog dialog, Button button, String text, View.OnClickListener listener) {
        // A hidden button returns before any listener is attached, so a listener passed with a
        // null text is ignored.
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        // A supplied listener replaces the dismiss behaviour, so it must dismiss the dialog itself
        // if the popup should close.
        if (listener != null) {
            button.setOnClickListener(listener);
        } else {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }
}
