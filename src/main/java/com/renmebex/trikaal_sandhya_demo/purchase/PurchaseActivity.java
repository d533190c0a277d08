package com.renmebex.trikaal_sandhya_demo.purchase;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renmebex.trikaal_sandhya_demo.AppVersionActivity;
import com.renmebex.trikaal_sandhya_demo.MainActivity;
import com.renmebex.trikaal_sandhya_demo.R;

import unnamed.AudioBookDbHelper;
import unnamed.IabHelper;
import unnamed.IabResult;
import unnamed.Inventory;
import unnamed.NetworkUtils;
import unnamed.Purchase;

public class PurchaseActivity extends Activity {


    private static final String TAG = "PurchaseActivity";

    public IabHelper iabHelper;
    // Does the user have the premium upgrade?
    public boolean premium = false;
    //progress bar
    public LinearLayout progressBarLayout;
    //purchase UI Layout
    public RelativeLayout purchaseLayout;
    //BUY button
    public Button buyButton;
    //message text view;
    public TextView messageText;
    //title text view
    public TextView titleText;
    //audio Book storage help
    public AudioBookDbHelper premiumStorage;
    //previous activity
    public String callingActivity;
    //cancel button
    public Button cancelButton;
    public String googleId = "";

    /**
     * The device's Google account name, which callers hand on as "googleID"; null when the device
     * has no Google account.
     */
    public static String getGoogleAccountName(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        if (accounts.length == 0) {
            return null;
        }
        return accounts[0].name;
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    public IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            showPurchaseLayout();
            // Have we been disposed of in the meantime? If so, quit.
            if (iabHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                cancelButton.setText("Exit");
                String error = result.toString();

                if (error.contains("1003:Purchase signature verification failed")) {
                    showError("Purchase verification failed");
                } else if (error.contains("7:Item Already Owned")) {
                    showError("You are already in premium mode");
                    hideBuyButton();
                    returnToCaller();
                    return;

                } else if (error.contains("4:Item unavailable")) {

                    showError("Product is not available for purchase");
                } else {
                    showError("Unkonwn error is occure during pruchase please try after some time");
                }
                hideBuyButton();
                return;
            }


            Log.d(TAG, "Query inventory was successful.");

            /*
             * Check for items we own. Notice that for each purchase, we check
             * the developer payload to see if it's correct! See
             * isPayloadValid().
             */
            Purchase premiumPurchase = inventory.getPurchase(getString(R.string.sku_premium));
            //check the purchase's developer payload
            premium = (premiumPurchase != null && isPayloadValid(premiumPurchase));

            Log.d(TAG, "User is " + (premium ? "PREMIUM" : "NOT PREMIUM"));


            //update database entry for purchase
            premiumStorage.savePurchase(googleId, premium);

            // do we have the premium upgrade?
            updateBuyButton();


            if (premium == true) {

                returnToCaller();

            }
            setLoading(false);

            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };
    // Callback for when a purchase is finished
    public IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (iabHelper == null) return;

            if (result.isFailure()) {

                showError("Error Occure during purchase ");
                Log.d(TAG, "Error purchasing: " + result);
            } else if (!isPayloadValid(purchase)) {
                showError("Error purchasing. Authenticity verification failed.");

            } else {
                Log.d(TAG, "Purchase successful.");

                if (purchase.getSku().equals(getString(R.string.sku_premium))) {
                    // bought the premium upgrade!
                    Log.d(TAG, "Purchase is premium upgrade. Congratulating user.");
                    showAlert("Thank you for upgrading to premium.");
                    premium = true;
                   
                    updateBuyButton();
                    returnToCaller();
                    setLoading(false);

                }
                return;
            }

            setLoading(false);
            hideBuyButton();
            cancelButton.setText("Exit");

        }
    };

    public void showAlert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }

    public void showError(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
        messageText.setText(message);
    }

    public void showPurchaseLayout() {
        progressBarLayout.setVisibility(View.GONE);
        purchaseLayout.setVisibility(View.VISIBLE);
    }

    public void hideBuyButton() {
        buyButton.setVisibility(View.GONE);
    }

    public void showProgressLayout() {
        progressBarLayout.setVisibility(View.VISIBLE);
        purchaseLayout.setVisibility(View.GONE);
    }

    public void showBuyButton() {
        buyButton.setVisibility(View.VISIBLE);
        messageText.setText("Click Purchase button to upgrate to premium version");
    }

    /**
     * Suffix appended to the developer payload.
     */
    public String getPayloadSuffix() {
        return "com.renmebex.trikaal_sandhya_demo";
    }

    public String buildPayload(String googleID) {
        String ascii = "";
        String payload = "";
        for (int i = 0; i < 5; i++) {
            //get first 5 characters from email id
            ascii = ascii + googleID.charAt(i);
            //change in ascii code
            payload = payload + (int) (googleID.charAt(i));

        }
        //replace original first 5 characters with their character codes
        googleID = googleID.replaceFirst(ascii, payload);

        googleID = googleID.replaceAll("@", "#");

        googleID = googleID.replaceAll("\\.", "@");

        googleID = googleID.replaceAll("gmail", "676D61696C");

        googleID = googleID.replaceAll("com", "011000110110111101101101 ") + getPayloadSuffix();


        googleID = googleID.trim();

        return googleID;
    }


    public void returnToCaller() {

        Intent result = null;

        if(callingActivity != null && (callingActivity.equalsIgnoreCase("MainActivity") || callingActivity.equalsIgnoreCase("AppVersionActivity")))
        {


            if(callingActivity.equalsIgnoreCase("MainActivity")) {
                result = new Intent(getApplicationContext(), MainActivity.class);

            }
            else if(callingActivity.equalsIgnoreCase("AppVersionActivity")){

                result = new Intent(getApplicationContext(), AppVersionActivity.class);
            }

            result.putExtra("appVersion",1);
            result.putExtra("callingActivity","PurchaseActivity");
            result.putExtra("purchaseValidate",true);
            setResult(RESULT_CANCELED, result);
        }
        else {
            showError("You have already purchased full Version.");
            Toast.makeText(getApplicationContext(), "You have already purchased full Version.", Toast.LENGTH_SHORT).show();

        }
        finish();

    }

    // Enables or disables the "please wait" screen.
    public void setLoading(boolean loading) {
        findViewById(R.id.purchase_layout).setVisibility(loading ? View.GONE : View.VISIBLE);
        findViewById(R.id.progress_bar_layout).setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void updateBuyButton() {

        if (premium) hideBuyButton();
        else showBuyButton();
    }

    public boolean isPayloadValid(Purchase purchase) {
        String payload = buildPayload(googleId);

        if (purchase.getDeveloperPayload().equals(payload)) {
            return true;
        }
        return false;
    }

    // We're being destroyed. It's important to dispose of the helper here!
    @Override
    public void onDestroy() {
        super.onDestroy();

        // very important:
        Log.d(TAG, "Destroying helper.");
        if (iabHelper != null) {
            iabHelper.dispose();
            iabHelper = null;
        }
    }


    // Upgrade to premium button clicked by user; launch purchase flow for premium upgrade.
    public void onUpgradeToPremiumVersionButtonClicked(View arg0) {
        Log.d(TAG, "Upgrade button clicked; launching purchase flow for upgrade.");
        setLoading(true);
        String payload = buildPayload(googleId);
        if (NetworkUtils.isNetworkAvailable(this)) {
            iabHelper.launchPurchaseFlow(this, getString(R.string.sku_premium), 10001,
                    purchaseListener, payload);
        } else {

            boolean isPremium = premiumStorage.isPurchased(googleId);
            showPurchaseLayout();
            if (isPremium) {

                hideBuyButton();
                returnToCaller();

            } else {

                showBuyButton();

            }

            // after showBuyButton, whose prompt would replace it
            showError("Internet Connection is Not available");

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (iabHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }

    }

    @Override
    public void onBackPressed() {

        if (callingActivity.equals("MainActivity")) {

            Intent mainActivity = new Intent(getApplicationContext(), MainActivity.class);
            mainActivity.putExtra("callingActivity", "PurchaseActivity");
            setResult(RESULT_FIRST_USER, mainActivity);
        }
        if (callingActivity.equals("AppVersionActivity")) {

            Intent mainActivity = new Intent(getApplicationContext(), AppVersionActivity.class);
            mainActivity.putExtra("callingActivity", "PurchaseActivity");
            setResult(RESULT_FIRST_USER, mainActivity);
        }


        finish();
    }

    public void onCancelButtonClick(View view) {

        if (callingActivity.equals("MainActivity")) {

            Intent mainActivity = new Intent(getApplicationContext(), MainActivity.class);
            mainActivity.putExtra("callingActivity", "PurchaseActivity");
            setResult(RESULT_FIRST_USER, mainActivity);
        }
        if (callingActivity.equals("AppVersionActivity")) {

            Intent mainActivity = new Intent(getApplicationContext(), AppVersionActivity.class);
            mainActivity.putExtra("callingActivity", "PurchaseActivity");
            setResult(RESULT_FIRST_USER, mainActivity);
        }
        finish();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_activity_main);

        // bind views
        buyButton = (Button) findViewById(R.id.button_buy);
        messageText = (TextView) findViewById(R.id.purchase_activity_message);
        progressBarLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);
        purchaseLayout = (RelativeLayout) findViewById(R.id.purchase_layout);
        premiumStorage = new AudioBookDbHelper(getApplicationContext());
        cancelButton = (Button) findViewById(R.id.button_cancel);
        titleText = (TextView) findViewById(R.id.purchase_activity_title);

        // retrieve calling activity name
        Intent callerIntent = getIntent();


        callingActivity = callerIntent.getStringExtra("callingActivity");
        googleId = getIntent().getStringExtra("googleID");

        /*************************************************************************************
         * public key used to verify purchase signatures
         **************************************************************************************/
        String base64EncodedPublicKey = getString(R.string.base64_encoded_public_key);

        // Create the helper, passing it our context and the public key to verify signatures with
        Log.d(TAG, "Creating IAB helper.");
        iabHelper = new IabHelper(this, base64EncodedPublicKey);


        // enable debug logging
        iabHelper.enableDebugLogging(true);

        // Start setup.      This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");
        if (NetworkUtils.isNetworkAvailable(this)) {
            iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    Log.d(TAG, "Setup finished.");
                    showProgressLayout();

                    if (!result.isSuccess()) {
                        // Oh no, there was a problem.
                        showError("Problem setting up in-app billing: " + result);
                        return;
                    }

                    // Have we been disposed of in the meantime? If so, quit.
                    if (iabHelper == null) return;

                    // IAB is fully set up. Now, let's get an inventory of stuff we own.
                    Log.d(TAG, "Setup successful. Querying inventory.");
                    iabHelper.queryInventoryAsync(inventoryListener);
                }
            });
        } else {

            boolean isPremium = premiumStorage.isPurchased(googleId);
            showPurchaseLayout();
            if (isPremium) {

                hideBuyButton();
                returnToCaller();
                cancelButton.setText("Exit");
            } else {

                showBuyButton();

            }
        }
    }
}
