package com.renmebex.trikaal_sandhya_demo;

import android.app.Activity;
import android.os.Bundle;

/**
 * A plain text screen about the app.
 */
public class AboutUsActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
    }
}
