package com.renmebex.trikaal_sandhya_demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: opens the home screen and passes on the push message's extras, which
 * MainActivity reads in handleIntentAction.
 */
public class SplashScreenActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent launch = getIntent();
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        // A running home screen receives the extras in onNewIntent.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mainIntent.putExtra("action", launch.getStringExtra("action"));
        mainIntent.putExtra("version", launch.getStringExtra("version"));
        mainIntent.putExtra("alertTitle", launch.getStringExtra("alertTitle"));
        mainIntent.putExtra("alertMessage", launch.getStringExtra("alertMessage"));
        startActivity(mainIntent);
        finish();
    }
}
