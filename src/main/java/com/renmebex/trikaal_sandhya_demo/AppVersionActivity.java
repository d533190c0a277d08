/*
 * Lets the user pick the paid or the demo audio album and either opens that album's chapter list
 * or hands a download request back to the activity that started this one. The demo choice is
 * decided here directly. The paid choice first goes to the purchase screen and is decided in
 * onActivityResult once a validated purchase comes back. A download request returns result code 6
 * with the book name, an app version (0 for demo, 1 for paid) and a download mode of normal,
 * replace or update. Leaving through the back button, the toolbar navigation or the system back
 * key returns result code 1.
 */
package com.renmebex.trikaal_sandhya_demo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmebex.trikaal_sandhya_demo.purchase.PurchaseActivity;

import unnamed.AppConstants;
import unnamed.AudioBookDbHelper;
import unnamed.BaseActivity;
import unnamed.ToolbarHelper;

public class AppVersionActivity extends BaseActivity {


    /**
     * Holds the last dialog shown by showAlreadyExistsDialog so onDestroy can dismiss it if it is
     * still on screen.
     */
    public Dialog existingDialog;

    public ImageButton backButton;
    public ImageButton menuButton;
    public TextView windowTitle;
    public TextView paidSectionText;
    public TextView demoSectionText;
    public ToolbarHelper toolbarHelper;
    /**
     * Static, so the chosen book name is shared by every instance of this activity and outlives
     * any single one.
     */
    public static String selectedBookName;
    public AudioBookDbHelper purchaseChecker;
    /**
     * Set to normal, replace or update just before it is put into a result intent under the
     * "downloadMode" key.
     */
    public String downloadMode;
    /**
     * Read from the launching intent in onCreate and compared case-insensitively with
     * "MainActivity-Download" to decide whether an already-downloaded album is opened or offered
     * for download again.
     */
    public String callingActivity;

    public RelativeLayout downloadAlertLayout;


    /**
     * Asks what to do with an album that is already stored. Replace and Update each return result
     * code 6 with the given book name, app version and their own download mode, then close this
     * activity. Cancel only closes the dialog and leaves the user on this screen. The openBook
     * argument is not read here.
     */
    public void showAlreadyExistsDialog(final boolean openBook, final int appVersion, final String bookName){
        final Dialog dialog=new Dialog(AppVersionActivity.this);
        dialog.getWindow();
        // The title feature must be requested before setContentView, because Android rejects
        // window features requested after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_popup);
        dialog.setCancelable(true);
        TextView title=dialog.findViewById(R.id.download_dialog_title);
        TextView msg=dialog.findViewById(R.id.download_dialog_msg);
        title.setText("This Audio Album Already Exists.");
        msg.setText("Select an action :");
        Button replaceButton=(Button)dialog.findViewById(R.id.btn_positive);
        Button updateButton=(Button)dialog.findViewById(R.id.btn_nutral);
        Button cancelButton=(Button)dialog.findViewById(R.id.btn_negative);
        replaceButton.setText("Replace");
        updateButton.setText("Update");
        cancelButton.setText("Cancel");
        replaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //call file replace option
                downloadMode="replace";
                Intent mainIntent=new Intent(getApplicationContext(),MainActivity.class);
                mainIntent.putExtra(AppConstants.ExtraKeys.bookName,bookName);
                mainIntent.putExtra(AppConstants.ExtraKeys.appVersion,appVersion);
                mainIntent.putExtra("downloadMode",downloadMode);
                // Result code 6 marks a download request for the caller, as in the normal-download
                // paths below.
                setResult(6,mainIntent);
                dialog.dismiss();
                finish();
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //call file update option
                downloadMode="update";
                Intent mainIntent=new Intent(getApplicationContext(),MainActivity.class);
                mainIntent.putExtra(AppConstants.ExtraKeys.bookName,bookName);
                mainIntent.putExtra(AppConstants.ExtraKeys.appVersion,appVersion);
                mainIntent.putExtra("downloadMode",downloadMode);
                setResult(6,mainIntent);
                dialog.dismiss();
                finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Stored after show() so onDestroy can find the dialog that is still open.
        existingDialog=dialog;
    }
    /**
     * Wires the custom title bar: back returns result code 1, the same as onBackPressed and the
     * toolbar navigation, and the menu button opens the options menu.
     */
    public void setupTitleBar(){
        backButton=(ImageButton)findViewById(R.id.title_back_button);
        menuButton=(ImageButton)findViewById(R.id.title_menu_button);
        windowTitle=(TextView)findViewById(R.id.window_title);
        windowTitle.setText("Download Manager");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent=new Intent(getApplicationContext(),MainActivity.class);
                mainIntent.putExtra(AppConstants.ExtraKeys.callingActivity,"AppVersionActivity");
                setResult(1,mainIntent);
                finish();
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOptionsMenu();
            }
        });

    }

    public static String getSelectedBookName() {
        return selectedBookName;
    }

    /**
     * Returns the value it just stored, so callers can set the name and use it in one expression.
     */
    public static String setSelectedBookName(String bookName) {
        selectedBookName = bookName;
        return selectedBookName;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5: returning from the purchase screen
        if((requestCode==5) && data.getBooleanExtra("purchaseValidate",false)){
            // Only a returning purchase screen (request code 5) that reports purchaseValidate true
            // reaches this point, and it selects the paid album.
            selectedBookName=getResources().getString(R.string.paid_book_name);
                // Example: the paid album is stored and the caller was not
                // "MainActivity-Download", so its chapter list opens with appVersion 1; this
                // activity stays open underneath.
                if(purchaseChecker.bookExists(getResources().getString(R.string.paid_book_name)) && !callingActivity.equalsIgnoreCase("MainActivity-Download")) {
                        Intent paidIntent = new Intent(getApplicationContext(), ChapterListActivity.class);
                        paidIntent.putExtra("appVersion", 1);
                        paidIntent.putExtra("callingActivity", "MainActivity");
                        startActivity(paidIntent);
                }
                else if(purchaseChecker.bookExists(selectedBookName)) {
                        showAlreadyExistsDialog(true,1,selectedBookName);
                }
                else {
                        // The album is not stored, so a normal download of it is requested from
                        // the caller.
                        downloadMode="normal";
                        Intent demoIntent=new Intent(getApplicationContext(),MainActivity.class);
                        demoIntent.putExtra(AppConstants.ExtraKeys.bookName,selectedBookName);
                        demoIntent.putExtra(AppConstants.ExtraKeys.appVersion,1);
                        demoIntent.putExtra("downloadMode",downloadMode);
                        setResult(6,demoIntent);
                        finish();
                }
        }
    }
    @Override
    public void onBackPressed() {
        Intent mainIntent=new Intent(getApplicationContext(),MainActivity.class);
        mainIntent.putExtra(AppConstants.ExtraKeys.callingActivity,"AppVersionActivity");
        setResult(1,mainIntent);
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_app_version);
        toolbarHelper=new ToolbarHelper();
        // The toolbar navigation button behaves like the back key and returns result code 1.
        toolbarHelper.setupToolbar(this, R.id.toolbar_home).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent=new Intent(getApplicationContext(),MainActivity.class);
                mainIntent.putExtra(AppConstants.ExtraKeys.callingActivity,"AppVersionActivity");
                setResult(1,mainIntent);
                finish();
            }
        });
        setupTitleBar();
        paidSectionText=(TextView)findViewById(R.id.text_paid_section);
        demoSectionText=(TextView)findViewById(R.id.text_demo_section);
        downloadAlertLayout=(RelativeLayout)findViewById(R.id.popup_download_alert);
        purchaseChecker=new AudioBookDbHelper(getApplicationContext());
        // May be null if the launcher did not supply this extra.
        callingActivity=getIntent().getStringExtra(AppConstants.ExtraKeys.callingActivity);
        paidSectionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent forwardToValidate=new Intent(getApplicationContext(), PurchaseActivity.class);
                forwardToValidate.putExtra(AppConstants.ExtraKeys.callingActivity,"AppVersionActivity");
                forwardToValidate.putExtra("googleID", PurchaseActivity.getGoogleAccountName(getApplicationContext()));
                // Request code 5 is the value onActivityResult checks before looking at the
                // purchase result.
                startActivityForResult(forwardToValidate,5);


            }
        });
        demoSectionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the checks below so that every demo branch reads the same name
                // through getSelectedBookName.
                setSelectedBookName(getResources().getString(R.string.demo_book_name));
                // Example: the demo album is stored and the caller is not "MainActivity-Download",
                // so its chapter list opens with appVersion 0 and the finish() below closes this
                // activity.
                if (purchaseChecker.bookExists(getResources().getString(R.string.demo_book_name)) && !callingActivity.equalsIgnoreCase("MainActivity-Download")) {
                        Intent demoIntent = new Intent(getApplicationContext(), ChapterListActivity.class);
                        demoIntent.putExtra(AppConstants.ExtraKeys.appVersion, 0);
                        demoIntent.putExtra(AppConstants.ExtraKeys.callingActivity, "MainActivity");
                        startActivity(demoIntent);
                }
                else {
                    //call download option
                    if (purchaseChecker.bookExists(getSelectedBookName())) {
                        // Returns early so finish() is skipped and the activity stays open behind
                        // the dialog; the dialog's own buttons finish it.
                        showAlreadyExistsDialog(true,0,getSelectedBookName());
                        return;
                    }
                    downloadMode = "normal";
                    Intent demoIntent = new Intent(getApplicationContext(), MainActivity.class);
                    demoIntent.putExtra(AppConstants.ExtraKeys.bookName, getSelectedBookName());
                    demoIntent.putExtra(AppConstants.ExtraKeys.appVersion, 0);
                    demoIntent.putExtra("downloadMode", downloadMode);
                    // No stored demo album, so this returns result code 6 with a normal download
                    // request for version 0.
                    setResult(6, demoIntent);
                }
                // Runs after the chapter list is started and after a download result is set, but
                // not when the dialog was shown.
                finish();
            }
        });
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Dismissing here keeps a dialog from outliving the activity window it belongs to, which
        // Android reports as a leaked window.
        if(existingDialog!=null && existingDialog.isShowing()){
            existingDialog.dismiss();
        }
    }
}
