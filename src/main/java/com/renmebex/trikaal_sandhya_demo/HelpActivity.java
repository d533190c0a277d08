/*
 * Shows the help screen and makes the contact text's links respond to taps.
 */
package com.renmebex.trikaal_sandhya_demo;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class HelpActivity extends Activity
{
    public TextView mail;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_screen);

        mail=(TextView)findViewById(R.id.textContactMail);
        // LinkMovementMethod lets a tap on a link span in the text open it.
        mail.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
