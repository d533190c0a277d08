/*
 * Runs the home screen of an audio-book app. From it the user opens or downloads a demo or a paid
 * book, reaches bookmarks, highlights, events and the current track, and the screen answers
 * notification intents and navigation-drawer items. A book download runs in the inner AsyncTask:
 * it fetches one packed file into a per-book folder under the app's external files directory, then
 * unpacks it, binds it through ActivityBinder, records the version and packs it again. The fields
 * pendingAction, bookName and bookType are shared state: click handlers, dialogs and
 * onActivityResult set them before a download starts, and the task reads them while running and
 * when it finishes. A static service connection keeps the music player interface in a static field
 * used by the buttons, the replace path and releaseResources.
 */
package com.renmebex.trikaal_sandhya_demo;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.renmebex.trikaal_sandhya_demo.event.EventListActivity;
import com.renmebex.trikaal_sandhya_demo.images.ImageXmlDownloaderActivity;
import com.renmebex.trikaal_sandhya_demo.musicplayer.MusicPlayerActivity;
import com.renmebex.trikaal_sandhya_demo.musicplayer.MusicPlayerService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import unnamed.AppConstants;
import unnamed.AppConstants.ExtraKeys;
import unnamed.AppConstants.Extensions;
import unnamed.AppConstants.Labels;
import unnamed.ActivityBinder;
import unnamed.AudioBookDbHelper;
import unnamed.BaseActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.ActionBarDrawerToggle;
import unnamed.ImageDownloadDialog;
import unnamed.IMusicPlayerService;
import unnamed.NetworkUtils;
import unnamed.NotificationHelper;
import androidx.core.app.ActivityCompat;
import unnamed.RemoteConfig;
import unnamed.RemoteConfigSettings;
import unnamed.StorageChecker;
import unnamed.ToolbarHelper;

/**
 * The activity is its own drawer item listener; onCreate registers this instance with the
 * NavigationView.
 */
public class MainActivity extends BaseActivity
        implements
        NavigationView.OnNavigationItemSelectedListener {


    /**
     * True only while the activity is recreated from saved state. onSaveInstanceState sets it,
     * onCreate reads it back to skip the permission request and intent handling, and onCreate and
     * onResume clear it again.
     */
    public boolean orientationChanged = false;
    /**
     * Records which of the two version entries was tapped last.
     */
    public boolean fullVersionSelected;
    /**
     * Static, so every instance shares it and getBookName can read it without an activity.
     * openBook, openPaidBook and downloadPaidBook overwrite it with the demo or paid name from
     * resources.
     */
    public static String bookName;
    /**
     * Created in onCreate and used for the storage-available and media-running checks.
     */
    public StorageChecker storageUtil;
    /**
     * Created in onCreate. bookExists decides between opening a chapter list and downloading, and
     * deleteBook runs before a replace download.
     */
    public AudioBookDbHelper bookManager;
    /**
     * Last album dialog shown, kept so onDestroy can dismiss it if it is still on screen.
     */
    public Dialog popupDialog;
    public RelativeLayout mainLayout;
    /**
     * onDestroy dismisses it when not null; showExitDialog builds its own local Dialog and does
     * not assign this field.
     */
    public AlertDialog exitDialog = null;
    /**
     * Boxed, so it stays null until a book path assigns it; onPostExecute and onActivityResult
     * pass it on to the chapter list.
     */
    public Integer bookType; //0:Demo 1:full;
    /**
     * Set by a "notification" intent action; showPendingDialogs then opens the event list instead
     * of any dialog.
     */
    public boolean showEventList = false;
    /**
     * Must be non-null whenever a download task runs, because doInBackground and onPostExecute
     * call equals on it. "replace" wipes the book folder and database entry first; "update"
     * suppresses the opening toast and the chapter list.
     */
    public String pendingAction; //"normal" | "replace" |update
    /**
     * Both come from intent actions; each hides one button of the album dialog and picks the
     * default alert text in showPendingDialogs.
     */
    public boolean updateAvailable = false, dataChanged = false;
    /**
     * Taken from intent extras and possibly null; showPendingDialogs and showImageUpdateDialog
     * fill in defaults, which then stay in these fields for later dialogs.
     */
    public String alertTitle, alertMessage;
    public boolean imagesUpdateRequested = false;
    /**
     * Refreshed in onCreate and onResume; a false value in onResume finishes the activity.
     */
    public boolean storageAvailable;
    /**
     * A second StorageChecker, used by the download task for directory deletion and the
     * packed/unpacked conversions.
     */
    public StorageChecker fileHelper = new StorageChecker();
    public String intentAction;
    /**
     * Null until initRemoteConfig runs, and onCreate skips that call when the launch intent
     * carries an action.
     */
    public RemoteConfig remoteConfig;
    /**
     * The buttons and texts below are looked up in onCreate before setupClickListeners, which
     * needs them non-null.
     */
    public ImageButton currentlyPlayingButton;
    public ImageButton bookmarksButton;
    public ImageButton highlightsButton;
    public ImageButton alertsButton;
    public ImageButton downloadButton;
    public TextView sampleVersionText;
    public TextView fullVersionText;
    //Download Book Class
    public DownloadBookTask downloadTask;

    /**
     * Built in the field initializer with this activity; onPostExecute calls bindBook on it after
     * unpacking.
     */
    public ActivityBinder bookLoader = new ActivityBinder(MainActivity.this);
    //Static media player object
    public static IMusicPlayerService musicPlayer;
    /**
     * Replaced by a fresh instance in onCreate; read for the tab-layout flag and the stored
     * version strings.
     */
    public ToolbarHelper xmlPrefs = new ToolbarHelper();

    //connection to the service, one for every instance, so a rotated instance's binding keeps no
    //destroyed activity alive
    public static ServiceConnection musicConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder in the AIDL proxy. musicPlayer is static, so the latest connection
            // replaces the proxy for every instance.
            musicPlayer = IMusicPlayerService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the service's process is lost, not on unbindService, so the
            // proxy is cleared only in that case.
            musicPlayer = null;
        }
    };

    static {
        // Runs once when the class loads, before any instance exists, so AppCompat can inflate
        // vector drawables from resources on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Returns whatever book name was set last by any instance; null before any open or download
     * path runs.
     */
    public static String getBookName() {
        return bookName;
    }


    /**
     * With performClick true, opens the demo's chapter list when the database already has the demo
     * book; otherwise, or with performClick false, downloads it.
     */
    public void openBook(boolean performClick) {

        // Both values are set before the branch so the chapter list and the download both see the
        // demo name and type 0.
        bookName = getResources().getString(R.string.demo_book_name);
        bookType = 0;

        if (performClick && bookManager.bookExists(getResources().getString(R.string.demo_book_name))) {
            Intent chaptersIntent;
            // The stored tab-layout flag, written from remote config, picks the tabbed or the
            // plain chapter list.
            if (xmlPrefs.getBooleanPreference(getApplicationContext(), AppConstants.useTabLayout)) {
                chaptersIntent = new Intent(getApplicationContext(), ChapterListTabActivity.class);
            } else
                chaptersIntent = new Intent(getApplicationContext(), ChapterListActivity.class);

            chaptersIntent.putExtra(ExtraKeys.bookType, bookType);
            chaptersIntent.putExtra(ExtraKeys.activityTag, "MainActivity");
            startActivity(chaptersIntent);
        } else {

            downloadTask = new DownloadBookTask(getApplicationContext());
            String downloadLink = getResources().getString(R.string.demo_download_url);
            // Spaces become %20 across the joined string, and the packed extension is added after
            // encoding. For example, link "base/" and name "Demo Book" give "base/Demo%20Book"
            // followed by Extensions.packed. The second element is the plain name, used as the
            // folder and file name.
            downloadTask.execute(new String[]{(downloadLink + bookName).replaceAll(" ", "%20") + Extensions.packed, bookName});
        }
    }

    /**
     * Builds the replace/update/cancel popup for a book that exists or has changes. Type 0 routes
     * to openBook(false) and any other value to downloadPaidBook; performClick is not read.
     */
    public void showAlbumDialog(boolean performClick, final int type) {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.getWindow();
        // Android requires the no-title feature to be requested before setContentView adds
        // content, otherwise it throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_popup);
        dialog.setCancelable(true);

        TextView downloadHeading = (TextView) dialog.findViewById(R.id.download_dialog_title);
        TextView downloadMessage = (TextView) dialog.findViewById(R.id.download_dialog_msg);

        // Notification-driven dialogs show the alert text from the intent or showPendingDialogs; a
        // manual tap shows the fixed "already exists" wording.
        if (updateAvailable || dataChanged) {
            downloadHeading.setText(alertTitle);
            downloadMessage.setText(alertMessage);
        } else {
            downloadHeading.setText("This Audio Album Already Exists.");
            downloadMessage.setText("Select an action :");
        }

        Button yesBtn = (Button) dialog.findViewById(R.id.btn_positive);
        Button updateBtn = (Button) dialog.findViewById(R.id.btn_nutral);
        Button noBtn = (Button) dialog.findViewById(R.id.btn_negative);

        yesBtn.setText(Labels.replace);
        updateBtn.setText(Labels.update);
        noBtn.setText(R.string.btn_cancel);

        // With updateAvailable only update and cancel remain, with dataChanged only replace and
        // cancel; with both flags set, only cancel is left.
        if (updateAvailable)
            yesBtn.setVisibility(View.GONE);
        if (dataChanged)
            updateBtn.setVisibility(View.GONE);


        yesBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the download starts because doInBackground reads it to decide whether
                // to delete the existing folder and database entry.
                pendingAction = "replace";

                try {
                    // A replace deletes the book directory in doInBackground, so the player is
                    // stopped first when isPlaylistReady() reports true.
                    if(musicPlayer !=null && musicPlayer.isPlaylistReady()){
                        musicPlayer.stop();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                // The dialog's type argument, not bookType, chooses which book is fetched again.
                if (type == 0)
                    openBook(false);
                else
                    downloadPaidBook();
                dialog.dismiss();
            }
        });
        updateBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An update downloads over the existing folder without deleting it first.
                pendingAction = "update";
                if (type == 0)
                    openBook(false);
                else
                    downloadPaidBook();
                dialog.dismiss();
            }
        });
        noBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Kept so onDestroy can dismiss it and avoid leaking its window.
        popupDialog = dialog;
    }

    /**
     * Sets the name and type 1 before executing, because onPostExecute reads bookType when opening
     * the chapter list; the caller must already have set pendingAction.
     */
    public void downloadPaidBook() {
        downloadTask = new DownloadBookTask(getApplicationContext());
        bookName = getResources().getString(R.string.paid_book_name);
        bookType = 1;
        String downloadLink = getResources().getString(R.string.paid_download_url);
        downloadTask.execute(new String[]{(downloadLink + bookName).replaceAll(" ", "%20") + Extensions.packed, bookName});
    }

    /**
     * The pendingAction parameter shadows the field, and callers pass the field. The list opens
     * only for "normal" with the book present; in every other case the book is downloaded with the
     * field's pendingAction in force.
     */
    public void openPaidBook(boolean open, String pendingAction) {
        bookName = getResources().getString(R.string.paid_book_name);

        //Check if book is already downloaded
        if (open && bookManager.bookExists(getResources().getString(R.string.paid_book_name)) && pendingAction.equals("normal")) {
            Intent chaptersIntent;
            if (xmlPrefs.getBooleanPreference(getApplicationContext(), AppConstants.useTabLayout)) {
                chaptersIntent = new Intent(getApplicationContext(), ChapterListTabActivity.class);
            } else
                chaptersIntent = new Intent(getApplicationContext(), ChapterListActivity.class);
            // A literal 1 is passed because this branch does not assign the bookType field.
            chaptersIntent.putExtra(ExtraKeys.bookType, 1);
            chaptersIntent.putExtra(ExtraKeys.activityTag, "MainActivity");
            startActivity(chaptersIntent);
        } else {
            downloadPaidBook();
        }
    }

    // Images XML download dialog
    public final void showImageUpdateDialog(final String bookName) {
        // Defaults fill only null fields and are written to the shared fields, so they remain for
        // later dialogs.
        if (alertTitle == null)
            alertTitle = "Update for images available";
        if (alertMessage == null)
            alertMessage = "Do you want to get updated images?";
        // The plain Dialog is handed to ImageDownloadDialog.show, and the Yes handler below
        // dismisses it after launching the image downloader.
        ImageDownloadDialog imgDialog = new ImageDownloadDialog(this);
        final Dialog dialog = new Dialog(this);
        imgDialog.show(alertTitle, alertMessage, "Yes", null, "Not now",
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bookName parameter shadows the static field; showPendingDialogs
                        // passes the static value, which may be null if no book path has run yet.
                        startActivity(new Intent(getApplicationContext(),
                                ImageXmlDownloaderActivity.class)
                                .putExtra("intentAction", "updateImages")
                                .putExtra("selectedBookName", bookName));
                        dialog.dismiss();
                    }
                }, null, null, dialog);
    }

    //Download Book From Server
    public class DownloadBookTask extends AsyncTask<String, String, String> {

        public URL connectUrl;
        public ProgressDialog progressDialog;
        public File bookDir;
        public String bookFileName;
        /**
         * Set true only after the whole stream is written; onPostExecute uses it to choose between
         * unpacking and the error snackbar.
         */
        public boolean downloadSucceeded = false;
        /**
         * Set on each failure path in doInBackground and shown by onPostExecute.
         */
        public String errorMessage;
        /**
         * Set by the progress dialog's Cancel button on the UI thread and checked once per buffer
         * read in doInBackground.
         */
        public boolean cancelled = false;

        /**
         * The context argument is not stored; the task reaches resources and files through the
         * enclosing activity.
         */
        public DownloadBookTask(Context context) {

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.alert_please_Wait));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the back key cannot dismiss the spinner; stopping is possible
            // only through the Cancel button below.
            progressDialog.setCancelable(false);

            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Sets the flag rather than calling cancel(), so the download loop stops at
                    // its next read and onPostExecute still runs.
                    cancelled = true;
                }
            });
            progressDialog.show();
        }

        @Override
        public void onPostExecute(String string) {
            super.onPostExecute(string);
            // Runs on the UI thread after doInBackground returns, including after a cancel or
            // error, so the spinner is always dismissed here.
            progressDialog.dismiss();
            if (downloadSucceeded) {
                //Download Successful
                //Convert SOX files
                final File bookPath = MainActivity.this.getExternalFilesDir(".system data/SO/android/secured/" + bookFileName);
                Log.d("MainActivity", "Converting SOX File Inside : " + bookPath.getAbsolutePath());


                // Unpacks in place. When this conversion returns false, nothing further happens
                // here, not even a snackbar, though the task field is still cleared below.
                if (fileHelper.convertFile(bookPath, Extensions.packed, Extensions.unpacked)) {

                    // The bind result decides later whether the chapter list opens.
                    Boolean retval = bookLoader.bindBook(getApplicationContext(), bookFileName);

                    if (!pendingAction.equals("update")) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.opening_list), Toast.LENGTH_LONG).show();
                    }
                    String currentVersion;

                    // The book counts as demo when its name contains Labels.demo. The version last
                    // saved from remote config is copied into this book's local key, so the stored
                    // local version matches what was just installed.
                    if (bookFileName.contains(Labels.demo)) {
                        currentVersion = xmlPrefs.getString(getApplicationContext(), AppConstants.demoVersionKey);
                        xmlPrefs.saveString(MainActivity.this, "localDemoXmlVersion", currentVersion);
                    } else {
                        currentVersion = xmlPrefs.getString(getApplicationContext(), AppConstants.fullVersionKey);
                        xmlPrefs.saveString(MainActivity.this, "localFullXmlVersion", currentVersion);
                    }

                    //Convert the files back
                    fileHelper.convertFile(bookPath, Extensions.unpacked, Extensions.packed);

                    // A successful bind on a normal or replace download opens the plain chapter
                    // list, never the tabbed one. An update, or a failed bind, shows a snackbar
                    // instead: a success message for update, an error otherwise.
                    if (retval && !pendingAction.equals("update")) {
                        Intent chaptersIntent = new Intent(getApplicationContext(), ChapterListActivity.class);
                        chaptersIntent.putExtra(ExtraKeys.bookType, bookType);
                        chaptersIntent.putExtra(ExtraKeys.activityTag, "MainActivity");
                        startActivity(chaptersIntent);
                    } else {
                        if (pendingAction.equalsIgnoreCase("update")) {
                            errorMessage = getResources().getString(R.string.snakbar_update_Successful);
                        } else {
                            errorMessage = getResources().getString(R.string.snackbar_unexpected_error);
                        }
                        showSnackbar(errorMessage, null, null);
                    }

                }
            } else {
                // Covers offline, cancel, URL, missing-file and I/O failures; each set
                // errorMessage before returning.
                showSnackbar(errorMessage, null, null);
            }

            // Cleared so showExitDialog no longer treats a download as running.
            downloadTask = null;

        }

        @Override
        public String doInBackground(String... params) {

            int count;
            long total = 0;

            // params[0] is the encoded URL and params[1] the plain book name, as built by the
            // callers.
            bookFileName = params[1];
            bookDir = MainActivity.this.getExternalFilesDir(".system data/SO/android/secured/" + bookFileName);
            // Path of the packed file inside the book's folder; the output stream below writes to
            // the same path.
            final File bookFilePath =new File(bookDir.getAbsolutePath() + "/" + bookFileName + Extensions.packed);
            // The network is checked before anything is deleted, so an offline replace leaves the
            // existing book untouched.
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                // Replace removes both the folder and the database entry before downloading, so
                // nothing from the old copy survives.
                if (pendingAction.equals("replace")) {
                    if (bookDir.exists())
                        fileHelper.deleteDirectory(bookDir);
                    bookManager.deleteBook(bookFileName);
                }
                //Create Directory If required
                if (!(bookDir.exists())) {
                    // mkdir creates only the last path element, so the parent folder made by
                    // createAppDirectory must already exist.
                    bookDir.mkdir();
                }
                try {

                    // The connection is opened and connected first to read the length; the data
                    // itself is read through openStream below.
                    connectUrl = new URL(params[0]);
                    URLConnection connection = connectUrl.openConnection();
                    connection.connect();
                    // getFileSize of FILE
                    int lenghtOfFile = connection.getContentLength();

                    // An old or partially written file, for example one left by a cancelled
                    // attempt, is removed so the new download starts from an empty file.
                    if (bookFilePath.exists()) {
                        bookFilePath.delete();
                    }
                    if (bookFilePath.isDirectory()) {
                        bookFilePath.delete();
                    }

                    // download the file
                    InputStream inputStream = new BufferedInputStream(connectUrl.openStream(),
                            10000);
                    // Output stream
                    OutputStream outputStream = new FileOutputStream(bookDir.getAbsolutePath() + "/" + bookFileName + Extensions.packed);
                    // Reads up to 2048 bytes at a time through a 10000-byte buffered stream.
                    byte data[] = new byte[2048];

                    while (((count = inputStream.read(data)) != -1)) {
                        // Checked before each write, so at most one more buffer is read after
                        // Cancel; the streams are closed and the partial file stays on disk until
                        // the next download deletes it.
                        if (isCancelled() || cancelled==true) {
                            outputStream.flush();
                            outputStream.close();
                            inputStream.close();
                            errorMessage = getResources().getString(R.string.downloading_cancellled);
                            return null;
                        }


                        // Progress is the percentage of the reported length. For example, 1024
                        // bytes read of 4096 gives 25. No onProgressUpdate is defined, so the
                        // published values are not displayed.
                        total += count;
                        // publishing the progress....
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        outputStream.write(data, 0, count);

                        Log.d("MainActivity", "Downloading Progress" + total);
                    }
                    // flushing output
                    outputStream.flush();
                    // closing streams
                    outputStream.close();
                    inputStream.close();
                    // Reached only when read returns -1, meaning the whole stream was copied.
                    downloadSucceeded = true;

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    errorMessage = getResources().getString(R.string.unresolved_exception);
                } catch (FileNotFoundException e) {
                    // Must be caught before IOException because it is a subclass. For HTTP URLs, a
                    // missing file on the server typically surfaces as this exception when the
                    // stream is opened.
                    e.printStackTrace();
                    errorMessage = "This Album is temporarily unavailable on server.\n" +
                            "Please try again later.";
                } catch (IOException e) {
                    e.printStackTrace();
                    errorMessage = getResources().getString(R.string.error_time_out);
                }

            } else {
                // No download or deletion happens; onPostExecute shows this message.
                errorMessage = getResources().getString(R.string.warning_no_internet);
            }

            // The result is always null; outcomes travel through downloadSucceeded and
            // errorMessage.
            return null;
        }
    }

    /**
     * Cancels running downloads and stops the music player. */
    public final void releaseResources() {
        // Any exception aborts the remaining steps. For example, if cancelling the download
        // screens throws, the player is neither stopped nor unbound.
        try {

            // A static flag other code can read to learn the app is shutting down.
            AppConstants.exiting = true;
            // cancelAllTasks and clearNotifications are reached through a newly constructed
            // instance, not one started by Android.
            DownloadManagerNewActivity downloadActivity = new DownloadManagerNewActivity();
            downloadActivity.cancelAllTasks();
            downloadActivity.clearNotifications();

            // cancel(true) may interrupt a running worker thread; the static fields are then
            // cleared so later checks, such as the download button's, see no active task.
            if (DownloadManagerActivity.albumInfoTask != null)
                DownloadManagerActivity.albumInfoTask.cancel(true);
            if (DownloadManagerActivity.trackTask != null)
                DownloadManagerActivity.trackTask.cancel(true);

            DownloadManagerActivity.albumInfoTask = null;
            DownloadManagerActivity.trackTask = null;
            if (DownloadManagerActivity.notifier != null)
                DownloadManagerActivity.notifier.dismissAll();

            Log.d("MainActivity", "Attempting Music Player to Stop");
            // Stops and destroys the player, then unbinds with the application context, because
            // the binding in onCreate was made through that same context and Android rejects
            // unbinding from a different one.
            if (musicPlayer != null) {
                musicPlayer.stop();
                musicPlayer.destroy();
                Log.d("MainActivity", "" + musicConnection.toString());
                if (musicConnection != null)
                    getApplicationContext().unbindService(musicConnection);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //Check and Intent Action
    public final void handleIntentAction(Intent intent) {

        // Both extras must be present; a missing one makes the whole intent a no-op.
        String versionExtra = intent.getStringExtra("version");
        intentAction = intent.getStringExtra("action");

        if (versionExtra != null && intentAction != null) {
            // The version extra must be decimal text, otherwise parseInt throws
            // NumberFormatException, which is not caught here.
            int version = Integer.parseInt(versionExtra);
            // An unknown action sets no flag, but the alert text is still read and
            // showPendingDialogs still runs.
            switch (intentAction) {
                case "notification":
                    showEventList = true;
                    break;
                case "update":
                    updateAvailable = true;
                    pendingAction = "update";
                    break;
                case "replace":
                    dataChanged = true;
                    pendingAction = "replace";
                    break;
                case "images":
                    imagesUpdateRequested = true;
                    break;
            }

            // Read after the switch; null extras fall back to the defaults in showPendingDialogs
            // or showImageUpdateDialog.
            alertTitle = intent.getStringExtra("alertTitle");
            alertMessage = intent.getStringExtra("alertMessage");
            showPendingDialogs(version);
        }
    }

    /**
     * Opens the app's store page; shows a toast if no app can handle it.
     */
    public final void rateApp() {


        // Opens the store listing through any app that handles the view intent; with none
        // installed, startActivity throws and the toast below is shown.
        Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=com.renmebex.trikaal_sandhya_demo");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(MainActivity.this, R.string.toast_unable_to_rate, Toast.LENGTH_LONG).show();
        }

    }

    public final void initRemoteConfig() {

        // The settings allow a new fetch at most once per 3600 seconds; the XML defaults apply to
        // keys the fetch does not supply.
        remoteConfig = RemoteConfig.getInstance();
        RemoteConfigSettings configSettings = new RemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(R.xml.remote_config_defaults);

        // Registered with the activity, so the Tasks API drops the listener once the activity
        // stops and a late result is not delivered to it.
        remoteConfig.fetch()
                .addOnCompleteListener(MainActivity.this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // On failure nothing is saved, so the previously stored versions and
                        // layout flag stay in effect.
                        if (task.isSuccessful()) {

                            ToolbarHelper toolbarHelper = new ToolbarHelper();
                            // The values are read through the static helper from this activity's
                            // remoteConfig.
                            String fullVersion = getRemoteConfig(MainActivity.this).getString(AppConstants.fullVersionKey);
                            String demoVersion = getRemoteConfig(MainActivity.this).getString(AppConstants.demoVersionKey);
                            String otherVersion = getRemoteConfig(MainActivity.this).getString(AppConstants.otherVersionKey);
                            boolean useTabLayout = getRemoteConfig(MainActivity.this).getBoolean(AppConstants.useTabLayout);
                            // The whole set is stored through saveRemoteConfig, and the three
                            // version strings are also saved under their keys for onPostExecute to
                            // copy into the local version keys.
                            toolbarHelper.saveRemoteConfig(getApplicationContext(),
                                    demoVersion,
                                    fullVersion,
                                    otherVersion,useTabLayout);
                            xmlPrefs.saveString(getApplicationContext(), AppConstants.fullVersionKey, fullVersion);
                            xmlPrefs.saveString(getApplicationContext(), AppConstants.demoVersionKey, demoVersion);
                            xmlPrefs.saveString(getApplicationContext(), AppConstants.otherVersionKey, otherVersion);

                        }

                    }
                });


    }


    /**
     * Returns the given activity's instance, which is null before initRemoteConfig has run on it.
     */
    public static RemoteConfig getRemoteConfig(MainActivity activity){
        return activity.remoteConfig;
    }
    //Releases the activity's resources
    public static void releaseActivity(MainActivity activity){
        // Static entry point that runs releaseResources on the given activity, used by the exit
        // button.
        activity.releaseResources();
    }
    //------- START -------- CLICK LISTENERS
    public final void setupClickListeners() {

        // onCreate hides this text, so this handler runs only if the view is shown again.
        sampleVersionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fullVersionSelected = false;
                bookType = 0;
                // "normal" lets the task open the chapter list when the demo has to be downloaded
                // first.
                pendingAction = "normal";
                openBook(true);
            }
        });

        fullVersionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fullVersionSelected = true;
                pendingAction = "normal";
                // Passes the field just set, so openPaidBook opens the list if the book exists and
                // downloads it otherwise.
                openPaidBook(true, pendingAction);
            }
        });
        bookmarksButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ExpandableBookmarkListActivity.class);
                intent.putExtra(ExtraKeys.activityTag, "MainActivity");
                startActivity(intent);
            }
        });

        highlightsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ExpandableHighlightListActivity.class);
                intent.putExtra(ExtraKeys.activityTag, "MainActivity");
                startActivity(intent);
            }
        });

        downloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //Check if Media is running
                if (storageUtil.isMediaRunning(MainActivity.this)) {
                    Toast.makeText(getApplicationContext(), R.string.toast_media_running, Toast.LENGTH_SHORT).show();
                } else {
                    // Checks run in order: a playing track blocks everything, then a non-zero pool
                    // counter opens the newer download screen, then an active track task opens the
                    // older one with a toast, and only then is the book itself handled.
                    if (DownloadManagerNewActivity.poolCounter != 0) {
                        Intent intent = new Intent(getApplicationContext(), DownloadManagerNewActivity.class);
                        intent.putExtra("TAG", "MainActivity-SHOW_ALERT");
                        startActivity(intent);
                    } else if (DownloadManagerActivity.trackTask != null) {
                        Toast.makeText(getApplicationContext(), R.string.toast_dowload_in_progress, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getApplicationContext(), DownloadManagerActivity.class);
                        intent.putExtra("TAG", "MainActivity-DownloadInProgress");
                        startActivity(intent);
                    } else {
                        //check if book exists
                        if (bookManager.bookExists(getResources().getString(R.string.paid_book_name))) {
                            // Type 1 means the replace/update choices refetch the paid book.
                            showAlbumDialog(true, 1);
                        } else {
                            // A missing book is downloaded with "replace", so any leftover folder
                            // or database entry is removed first.
                            pendingAction = "replace";
                            downloadPaidBook();
                        }
                    }
                }
            }
        });


        currentlyPlayingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The isPlaylistReady check runs only when the service is bound, so with no
                    // binding the toast is shown instead.
                    if (musicPlayer != null && musicPlayer.isPlaylistReady()) {
                        String trackData[] = musicPlayer.getTrackDetails();
                        if (trackData != null) {
                            Intent playerIntent = new Intent(getApplicationContext(), MusicPlayerActivity.class);
                            // The track array needs at least five entries: index 0 is parsed as
                            // the chapter index, and 2 to 4 supply book name, chapter name and
                            // chapter path; index 1 is not used.
                            playerIntent.putExtra(ExtraKeys.SELECTED_CHAPTERS, Integer.parseInt(trackData[0]));//index of track
                            playerIntent.putExtra(ExtraKeys.bookName, trackData[2]);//track book name
                            playerIntent.putExtra(ExtraKeys.chapterName, trackData[3]);//track chapter name
                            playerIntent.putExtra(ExtraKeys.chapterPath, trackData[4]);//track chapter path
                            playerIntent.putExtra(ExtraKeys.activityTag, ExtraKeys.musicPlayerTag);//track activity tag
                            startActivity(playerIntent);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.toast_not_track_playing, Toast.LENGTH_SHORT).show();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });

        alertsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), EventListActivity.class));
            }
        });
    }

    //------- END -------- CLICK LISTENERS

    public final void showPendingDialogs(int version) {

        // Version 0 prefixes default titles with the demo label; any other version leaves no
        // prefix.
        String versionTitle = "";
        if (version == 0) {
            versionTitle = "Demo Version - ";
        }

        // Intent text wins; defaults fill in only a missing title or message, based on which flag
        // is set.
        if (alertTitle == null && updateAvailable)
            alertTitle = versionTitle + "Data update available";
        else if (alertTitle == null && dataChanged)
            alertTitle = versionTitle + "Data is changed";
        if (alertMessage == null && updateAvailable)
            alertMessage = "To get new changes you need to update app data.\nThis won't delete any previously downloaded files.";
        else if (alertMessage == null && dataChanged) {
            alertMessage = "You need to replace app data to get new changes.\nThis will clean everything.";
        }
        // Priority is the event list, then an update or replace, then an images update, so only
        // one of them is acted on per call.
        if (showEventList) {
            Intent intent = new Intent(getApplicationContext(), EventListActivity.class);
            intent.putExtra(ExtraKeys.fromNotification, true);
            startActivity(intent);
        } else if (updateAvailable || dataChanged) {
            // Only version 1 opens the album dialog; for version 0 the text is prepared but no
            // dialog is shown here.
            if (version == 1)
                showAlbumDialog(true, version);
        } else if (imagesUpdateRequested) {
            showImageUpdateDialog(bookName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6 is the result code the version screen returns with a book name, type and action to
        // download. The action extra becomes pendingAction and must be present for the task to
        // run.
        if (resultCode == 6) {
            String title = data.getStringExtra(ExtraKeys.bookName);
            // A missing type extra defaults to 0, which selects the demo download link.
            bookType = data.getIntExtra(ExtraKeys.bookType, 0);
            downloadTask = new DownloadBookTask(getApplicationContext());

            if (bookType == 0) {
                pendingAction = data.getStringExtra(ExtraKeys.action);
                String downloadLink = getResources().getString(R.string.demo_download_url);
                downloadTask.execute(new String[]{(downloadLink + title).replaceAll(" ", "%20") + Extensions.packed, title});
            } else {
                pendingAction = data.getStringExtra(ExtraKeys.action);
                String downloadLink = getResources().getString(R.string.paid_download_url);
                downloadTask.execute(new String[]{(downloadLink + title).replaceAll(" ", "%20") + Extensions.packed, title});
            }
        } else if (resultCode == RESULT_OK) {
            // A plain OK result reopens the paid book for "normal"; any other pending action shows
            // the paid album dialog. pendingAction must already be set here.
            if (pendingAction.equals("normal")) {
                openPaidBook(true, pendingAction);
            } else {
                showAlbumDialog(true, 1);
            }

        }

    }



    //Exit Dialog When back is pressed
    public void showExitDialog() {

        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_popup);
        dialog.setCancelable(true);

        TextView downloadHeading = (TextView) dialog.findViewById(R.id.download_dialog_title);
        TextView downloadMessage = (TextView) dialog.findViewById(R.id.download_dialog_msg);

        downloadHeading.setText(R.string.alert_exit_title);
        // The warning text appears when this screen's task or the newer download screen's task
        // list is non-null.
        downloadMessage.setText(downloadTask == null && DownloadManagerNewActivity.downloadTasks == null ?
                R.string.alert_exit_message : R.string.alert_donwloading_error);

        Button yesBtn = (Button) dialog.findViewById(R.id.btn_positive);
        Button updateBtn = (Button) dialog.findViewById(R.id.btn_nutral);
        Button noBtn = (Button) dialog.findViewById(R.id.btn_negative);

        yesBtn.setText(R.string.btn_exit);
        updateBtn.setText(R.string.btn_minimize);
        noBtn.setText(R.string.btn_cancel);

        yesBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Resources are released before finish, so onDestroy's isFinishing branch then
                // runs releaseResources a second time.
                releaseActivity(MainActivity.this);
                System.gc();
                Log.d("MainActivity", "Exited From Audio Book App");
                MainActivity.this.finish();
            }
        });
        noBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        updateBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Minimize keeps the activity and any running download alive by moving the whole
                // task to the background.
                moveTaskToBack(true);
            }
        });

        dialog.show();
    }

    /**
     * The layout is looked up on every call, so it works from any callback. With a null title and
     * listener, Snackbar hides the action button.
     */
    public void showSnackbar(String message, String buttonTitle, View.OnClickListener click) {
        mainLayout = (RelativeLayout) findViewById(R.id.layout_main_screen);
        Snackbar snackbar = Snackbar.make(mainLayout, message, Snackbar.LENGTH_LONG);
        snackbar.setAction(buttonTitle, click);
        snackbar.show();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        Intent resultIntent;
        int id = item.getItemId();
        // Each branch launches one screen or external intent; the drawer is closed afterwards in
        // every case.
        if (id == R.id.navigationAboutUs) {
            resultIntent = new Intent(MainActivity.this.getApplicationContext(), AboutUsActivity.class);
            this.startActivity(resultIntent);
        } else if (id == R.id.navigationPrivacyPolicy) {
            // The privacy page opens in whichever app handles the URL; no
            // ActivityNotFoundException handling exists here, unlike in rateApp.
            resultIntent = new Intent(Intent.ACTION_VIEW);
            String url = "https://www.examplelabs.example/mobileprivacy";
            resultIntent.setData(Uri.parse(url));
            startActivity(resultIntent);
        } else if (id == R.id.navigationSupport) {
            resultIntent = new Intent(MainActivity.this.getApplicationContext(), HelpActivity.class);
            this.startActivity(resultIntent);
        } else if (id == R.id.navigationMoreApps) {
            resultIntent = new Intent(Intent.ACTION_VIEW);
            String url = "market://search?q=pub:Example Labs";
            resultIntent.setData(Uri.parse(url));
            startActivity(resultIntent);
        } else if (id == R.id.navigationShare) {
            resultIntent = new Intent(Intent.ACTION_SEND);
            resultIntent.setType("text/plain");
            String shareTitle = "Superb Audio App from Example Labs";
            String shareMessage = "\nHi.\nCheck this unique app.\nI liked it very much and thought I should share it with you as I know you would like it too.\n\nhttp://play.google.com/store/apps/details?id=com.renmebex.trikaal_sandhya_demo";
            resultIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    shareTitle);
            resultIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
            resultIntent.putExtra("sms_body", shareMessage);
            // The chooser wraps the send intent, so the user picks the target app each time.
            resultIntent = Intent.createChooser(resultIntent, "Share what you are watching .");
            MainActivity.this.startActivity(resultIntent);
        } else if (id == R.id.navigationAppVersion) {
            // The version screen answers through onActivityResult (result 6: download a book).
            resultIntent = new Intent(MainActivity.this.getApplicationContext(), AppVersionActivity.class);
            resultIntent.putExtra(ExtraKeys.callingActivity, "MainActivity");
            // Request code 6 is passed here, while onActivityResult checks the result code for 6,
            // not the request code.
            startActivityForResult(resultIntent, 6);
        } else if (id == R.id.navigationDownloadAlbum) {
            resultIntent = new Intent(MainActivity.this.getApplicationContext(), DownloadManagerActivity.class);
            resultIntent.putExtra("TAG", AppConstants.EXTRA_KEY.MAIN_ACTIVITY_TAG);
            resultIntent.putExtra(AppConstants.EXTRA_KEY.ALBUM_NAME, getResources().getString(R.string.paid_book_name));
            resultIntent.putExtra(AppConstants.EXTRA_KEY.ALBUM_TYPE, 1);
            // The download screen is started for the paid album with type 1 in "normal" mode.
            resultIntent.putExtra("DOWNLOAD_MODE", "normal");
            startActivity(resultIntent);
        } else if (id == R.id.navigationRateUs) {
            rateApp();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the item as handled, so it is shown as selected.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // setupToolbar comes from BaseActivity and returns the toolbar the drawer toggle uses
        // below.
        Toolbar toolbar = setupToolbar(MainActivity.this, R.id.toolBarHomeScreen);
        //Change toolbar title
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.textviewToolbarTitle);
        toolbarTitle.setText(R.string.app_label);

        storageUtil = new StorageChecker();
        // Replaces the instance created by the field initializer.
        xmlPrefs = new ToolbarHelper();
        storageAvailable = storageUtil.isStorageAvailable();
        bookManager = new AudioBookDbHelper(MainActivity.this);

        currentlyPlayingButton = (ImageButton) findViewById(R.id.button_currently_playing);

        bookmarksButton = (ImageButton) findViewById(R.id.button_bookmarks);
        highlightsButton = (ImageButton) findViewById(R.id.button_highlights);
        alertsButton = (ImageButton) findViewById(R.id.butttonAlerts);
        downloadButton = (ImageButton) findViewById(R.id.button_download);

        sampleVersionText = (TextView) findViewById(R.id.btn_sample_version);
        fullVersionText = (TextView) findViewById(R.id.btn_full_version);
        // Only the full-version entry is visible, and it is labelled with the free-version string.
        sampleVersionText.setVisibility(View.GONE);
        fullVersionText.setText(getString(R.string.btn_home_free_version));
        // Create app secured directory
        createAppDirectory();
        // Bound through the application context so the binding is not tied to this activity's
        // window; BIND_AUTO_CREATE starts the service if needed. This runs on every create,
        // including recreation.
        MainActivity.this.getApplicationContext().bindService(new Intent(MainActivity.this.getApplicationContext(), MusicPlayerService.class), musicConnection,
                Context.BIND_AUTO_CREATE);
        setupClickListeners();

        // A recreated instance reads the flag written by onSaveInstanceState.
        if (savedInstanceState != null) {
            orientationChanged = savedInstanceState.getBoolean("ORIENTATION_CHANGED");
        }

        // Only a fresh start asks for the permission and either handles the launch intent's action
        // or, without one, fetches remote config; the two are exclusive.
        if (!orientationChanged) {
            requestPhoneStatePermission();
            if (getIntent().getStringExtra("action") != null) {
                handleIntentAction(getIntent());
            } else {
                initRemoteConfig();
            }
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Syncs the hamburger icon with the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Cleared at the end so a later onSaveInstanceState starts from false again.
        orientationChanged = false;
    }


    public void requestPhoneStatePermission() {
        // Request code 2 is the value onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(this, new
                        String[]{Manifest.permission.READ_PHONE_STATE},
                2);
    }


    /**
     * Creating App Directory
     */
    public final void createAppDirectory() {
        try {
            // Shared parent folder for every book folder; the download task builds its paths under
            // it.
            File homeDir = MainActivity.this.getExternalFilesDir(".system data/SO/android/secured");
            if (!homeDir.exists()) {
                homeDir.mkdir();
                Log.d("MainActivity", "App Home Directory created (AUTO-DELETE ON UNINSTALL)");
            }


            //Creating .nomedia
            File nomedia = new File(homeDir, ".nomedia");
            // The empty .nomedia file keeps media scanners from indexing the book files in this
            // folder.
            if (!nomedia.exists()) {
                nomedia.createNewFile();
                Log.d("MainActivity", ".nomedia created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the toolbar shows no options items and the settings branch below
        // is unreachable from this screen.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (popupDialog != null) {
            if (popupDialog.isShowing())
                popupDialog.dismiss();
        }

        Log.d("MainActivity", "onDestroy");
        // Rotation also destroys the activity but is not finishing, so playback and downloads
        // survive it; only a real finish releases them and clears notifications.
        if (isFinishing()) {

            Log.d("MainActivity", "on MainActivity Destroy.");
            releaseResources();

            NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext());
            notificationHelper.clearNotifications();
            notificationHelper.cancelMusicNotification();

            if (exitDialog != null) exitDialog.dismiss();

        }

    }


    //Save Current State
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Set on this instance too, though a new instance reads the flag from the bundle.
        orientationChanged = true;
        Log.d("MainActivity", "onSave instace state");
        outState.putBoolean("ORIENTATION_CHANGED", true);
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        Log.d("MainActivity", "onUserLeaveHint is call");

    }

    @Override
    public void onBackPressed() {

        // The drawer is closed and the exit dialog is shown; super is not called, so back never
        // finishes the activity directly.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        showExitDialog();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Matches the request code from requestPhoneStatePermission. The snackbar appears only
            // when the permission was refused and Android will not show a rationale, as after a
            // "don't ask again" choice.
            case 2:
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
                        Manifest.permission.READ_PHONE_STATE)) {
                    showSnackbar("To auto-pause music during phone call need permission to read phone state.", "SETTINGS", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getPackageName(), null));
                            // The settings intent is started as a new task and opens this app's
                            // details page, where the permission can be granted by hand.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MainActivity.this.startActivity(intent);
                        }
                    });
                }
                return;

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Storage is checked on every resume, since it can become unavailable while the app is in
        // the background.
        storageAvailable = storageUtil.isStorageAvailable();
        if (!storageAvailable) {
            Toast.makeText(getApplicationContext(), R.string.toast_no_external_storage, Toast.LENGTH_SHORT).show();
            releaseResources();
            System.gc();
            Log.d("MainActivity", "Exited From Audio Book App");
            // Finishing here sends onDestroy through its isFinishing branch as well.
            MainActivity.this.finish();
        }
        orientationChanged = false;
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A running instance reuses the same handling as onCreate; intents without an action extra
        // are ignored.
        if(intent.getStringExtra("action")!=null){
            handleIntentAction(intent);
        }
    }
}
