/*
 * Downloads an album's information file and then its audio tracks in the background, imports the
 * information into the local database, and reports progress through notifications and a status
 * dialog. onCreate picks one of three modes from the caller tag: album information only
 * (albumMode), one chosen track (trackMode), or album information followed by every track in order
 * (both flags false). AlbumInfoDownloadTask fetches and imports the information file and, in the
 * full mode, starts a second activity; downloadChapter and TrackDownloadTask then fetch one
 * chapter per task, each finished task starting the next. Static fields hold the running tasks,
 * counters and album name, so that state outlives any one instance of the activity and a later
 * instance can show or stop the download in progress. showStatusDialog turns a status string into
 * a dialog whose buttons play, retry, reopen the track list, or cancel and reset that shared
 * state; these are the same strings the tasks give the notifier.
 */
package com.renmebex.trikaal_sandhya_demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.renmebex.trikaal_sandhya_demo.musicplayer.MusicPlayerActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;

import unnamed.ActivityBinder;
import unnamed.AppConstants;
import unnamed.AudioBookDbHelper;
import unnamed.BaseActivity;
import unnamed.Chapter;
import unnamed.IMusicPlayerService;
import unnamed.NotificationHelper;
import unnamed.RemoteConfig;
import unnamed.RemoteConfigSettings;
import unnamed.StorageChecker;
import unnamed.ToolbarHelper;

/**
 * Instances are short-lived: onStop finishes the activity, while the download tasks it started
 * keep running and report through the static notifier.
 */
public class DownloadManagerActivity extends BaseActivity {

	/**
	 * Chosen in onCreate from a string resource by album type; album-information and track URLs
	 * append the album or track name directly, with spaces turned into %20 and no separator added.
	 */
	public static String baseUrl = "";

    /**
     * Set to the newest instance in onCreate. prepareRelaunchIntent builds its intent from it, and
     * AlbumInfoDownloadTask finishes it after a full-mode import, so it may be a later instance
     * than the one that started the task.
     */
    public static Context activeContext;

    public static Integer tracksDownloaded;
    /**
     * The chained assignment starts both counters at 0. currentDownloadIndex is the zero-based
     * index of the chapter being fetched; tracksDownloaded counts only tracks actually transferred
     * in the full mode, not tracks skipped as already up to date.
     */
    public static Integer currentDownloadIndex = tracksDownloaded = 0;
    public static String albumName;
    /**
     * Compared case-insensitively with "Update" in the dialogs, and with
     * AppConstants.Album.UPDATE_MODE before the album-information download, where update mode
     * deletes the album's folder and database rows first.
     */
    public static String downloadMode;

    /**
     * Written by TrackDownloadTask: set false in onPreExecute, then true only when the track
     * download in trackMode or in the full mode succeeds. onPostExecute uses it to pick the
     * success or failure notification.
     */
    public boolean downloadComplete;
    /**
     * Static so any instance can see, cancel or report on a running task; the tasks and the dialog
     * buttons set these back to null as downloads end, and the dialogs read non-null as a download
     * in progress.
     */
    public static AlbumInfoDownloadTask albumInfoTask;
    public static TrackDownloadTask trackTask;
    public static NotificationHelper notifier;
    public static Intent relaunchIntent;
    /**
     * Copy of the ALBUM_TYPE extra, passed back to ChapterListActivity when a dialog reopens the
     * track list.
     */
    public static int albumType;

    public Dialog dialog;
    public ActivityBinder albumImporter;
    /**
     * Name and 1-based number of the chapter being downloaded, the chapter count, and, for
     * trackMode, the zero-based chapterPosition from the ChapterListActivity intent. totalChapters
     * is null until a download or a reset assigns it, and some failure messages check for that.
     */
    public static String currentChapterName;
    public static Integer chapterNumber;
    public static Integer totalChapters;
    public static int chapterPosition;

    /**
     * Chapter list of albumName from the database. downloadChapter loads it once and reuses it,
     * while trackMode reloads it on every task.
     */
    public Chapter[] chapters;
    public boolean trackAvailable;
	/**
	 * True from onCreate or onNewIntent until onStop. While it is true, a successful full-mode
	 * track swaps the open dialog for the TRACK DOWNLOADED one; while it is false,
	 * prepareRelaunchIntent adds a keepActivityOpen=false extra.
	 */
	public boolean keepActivityOpen;
    /**
     * Album folder under the app's external files directory; AlbumInfoDownloadTask sets it, and
     * downloadTrack sets it when it is still null.
     */
    public File downloadDir;
    public int downloadType;

    public AudioBookDbHelper database;
    public IMusicPlayerService playerService;
    /**
     * statusMessage is written on the background threads by both tasks and read on the main thread
     * for toasts and notifications. errorDetails holds the details extra, which the TRACK
     * DOWNLOADED dialog shows as the track name.
     */
    public String currentChapterFile, callerTag, currentTrackName, errorDetails, statusMessage;

    public StorageChecker soxConverter;
    /**
     * Results of the last track download and the last album-information download;
     * albumInfoDownloaded decides in AlbumInfoDownloadTask.onPostExecute whether the import is
     * attempted.
     */
    public boolean trackResult, albumInfoDownloaded;

    {
        // The instance initializer runs during construction, before onCreate, so playerService is
        // whatever MainActivity.musicPlayer holds at that moment.
        database = new AudioBookDbHelper(this);
        albumImporter = new ActivityBinder(this);
        playerService = MainActivity.musicPlayer;
        keepActivityOpen = false;
        currentTrackName = "";
        errorDetails = "";
        trackResult = false;
        soxConverter = new StorageChecker();
    }

    /**
     * Returns false when there is no active network (getActiveNetworkInfo gives null) or when the
     * network exists but is not connected. Both tasks call it on their background threads before
     * opening any URL.
     */
    public final boolean checkConnection() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
		Log.d("DownloadManagerActivity", "ON CREATE-DOWNLOAD MANAGER");

		setContentView(R.layout.download_result_layout);
        // The demo button starts hidden; its only action is to close the activity.
        Button buttonDemo = (Button) findViewById(R.id.buttonDemo);
        buttonDemo.setVisibility(View.GONE);
        buttonDemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
		// Set before prepareRelaunchIntent runs in the branches below, so the intents built here
		// carry no keepActivityOpen extra.
		keepActivityOpen = true;
        activeContext = this;
        try {

            // Each creation replaces the static notifier, and running tasks post through whichever
            // instance is current at that moment.
            notifier = new NotificationHelper(DownloadManagerActivity.this);
            Intent intent = getIntent();
            callerTag = intent.getStringExtra("TAG");
            Log.d("DownloadManagerActivity", "****** called from - " + callerTag);
            // Album type 0 selects the demo download URL; any other value selects the paid one.
            downloadType = intent.getIntExtra(AppConstants.EXTRA_KEY.ALBUM_TYPE, 0);
            baseUrl = downloadType == 0 ? getResources().getString(R.string.demo_download_url) : getResources().getString(R.string.paid_download_url);

            if (callerTag != null) {

                // Full mode: album information first, then the relaunched activity once the import
                // has run. Both mode flags are cleared, and the music player is stopped and
                // destroyed before the download begins.
                if (callerTag.equalsIgnoreCase(AppConstants.EXTRA_KEY.MAIN_ACTIVITY_TAG)) {

                    albumName = intent.getStringExtra(AppConstants.EXTRA_KEY.ALBUM_NAME);
                    downloadMode = intent.getStringExtra("DOWNLOAD_MODE");
                    albumType = downloadType;
                    AppConstants.albumMode = false;
                    AppConstants.trackMode = false;
                    playerService.stop();
                    playerService.destroy();

                    // Built before the task runs because AlbumInfoDownloadTask.onPostExecute
                    // starts relaunchIntent in this mode.
                    prepareRelaunchIntent();
                    albumInfoTask = new AlbumInfoDownloadTask();
                    // Spaces become %20 in both parts. For an album named "My Album" the URL is
                    // baseUrl + "My%20Album" + SOX_EXT.
                    String albumNamePart = albumName.replaceAll(" ", "%20");
                    String albumInfoUrl = baseUrl.replaceAll(" ", "%20") + albumNamePart + AppConstants.Track.SOX_EXT;
                    albumInfoTask.execute(albumInfoUrl);
                    // albumInfoTask has just been assigned, so the dialog opens and its
                    // MainActivity-DownloadInProgress case shows the album-information text.
                    if ((albumInfoTask != null || trackTask != null)) showStatusDialog("MainActivity-DownloadInProgress");

                } else if (callerTag.equalsIgnoreCase(AppConstants.EXTRA_KEY.ALBUM_DOWNLOAD_TAG)) {

                    // Album-information only: albumMode is set, so the finished task posts a
                    // notification instead of relaunching, and this activity finishes at once
                    // while the task keeps running.
                    albumName = intent.getStringExtra(AppConstants.EXTRA_KEY.ALBUM_NAME);
					downloadMode = intent.getStringExtra("DOWNLOAD_MODE");
					albumType = downloadType;
                    AppConstants.albumMode = true;
                    AppConstants.trackMode = false;

					prepareRelaunchIntent();
                    albumInfoTask = new AlbumInfoDownloadTask();
                    String albumNamePart = albumName.replaceAll(" ", "%20");
                    String albumInfoUrl = baseUrl.replaceAll(" ", "%20") + albumNamePart + AppConstants.Track.SOX_EXT;
                    albumInfoTask.execute(albumInfoUrl);
                    Toast.makeText(getApplicationContext(), "\nDownload started... \n\nCheck progress in Notification area.\n", Toast.LENGTH_LONG).show();
                    finish();

                } else if (callerTag.equalsIgnoreCase("ChapterListActivity")) {

                    // Single track: trackMode is set and chapterPosition picks the chapter;
                    // TrackDownloadTask receives the album name and loads the chapter list itself.
                    albumType = downloadType;
                    albumName = intent.getStringExtra(AppConstants.EXTRA_KEY.ALBUM_NAME);
                    downloadMode = intent.getStringExtra("DOWNLOAD_MODE");
                    AppConstants.albumMode = false;
                    AppConstants.trackMode = true;

                    chapterPosition = intent.getIntExtra("chapterPosition", 0);
					if (albumInfoTask != null) albumInfoTask = null;
					trackTask = new TrackDownloadTask();
					trackTask.execute(albumName);
                    Toast.makeText(getApplicationContext(), "\nDownload started... \n\nCheck progress in Notification area.\n", Toast.LENGTH_LONG).show();
                    finish();

				} else if (callerTag.equalsIgnoreCase("MainActivity-DownloadInProgress")) {

					// Reopened while a download may be running. The status dialog appears only if
					// either static task is still set; otherwise only the layout remains.
					if (albumInfoTask != null || trackTask != null){
                        if(albumInfoTask != null){
                            showStatusDialog("MainActivity-DownloadInProgress");
                        } else {
                            if(trackTask != null) {
                                showStatusDialog("MainActivity-DownloadInProgress");
                            }
                        }

                    }

                } else {
                    // Any other caller passes a status string and details; the string selects the
                    // dialog case in showStatusDialog.
                    String statusStr = intent.getStringExtra("progressStatus");
                    errorDetails = intent.getStringExtra("details");
                    prepareRelaunchIntent();
                    showStatusDialog(statusStr);
                }
            } else {

                // Without a TAG extra the activity only shows this toast and stays open.
                Toast.makeText(getApplicationContext(), "\nOops... \n\nSomething went wrong.\nContact Developer.", Toast.LENGTH_LONG).show();

            }

		} catch (Exception e) {

			// Any exception while reading extras or starting a task ends up here: it is logged, a
			// retry toast is shown and the activity closes.
			Log.e("DownloadManagerActivity", "EXCEPTION : " + e.getMessage());
			Toast.makeText(getApplicationContext(), "Unexpected error. Please retry.", Toast.LENGTH_LONG).show();
			finish();
		}
	}

    /**
     * Builds a new dialog on each call and stores it in dialog so that onStop and onNewIntent can
     * dismiss it. The message is matched case-insensitively against the status strings; each case
     * sets the text and wires the buttons, and a message that matches no case gets only its title
     * and no button listeners.
     */
    public void showStatusDialog(String message) {

			boolean isShowing = true;
        final Dialog clientChoiceDialog = new Dialog(this);
        clientChoiceDialog.getWindow();
        clientChoiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        clientChoiceDialog.setContentView(R.layout.layout_popup);
        // isShowing is always true here, so the back key cancels the dialog without resetting any
        // download state.
        clientChoiceDialog.setCancelable(isShowing);
        TextView title = (TextView) clientChoiceDialog.findViewById(R.id.download_dialog_title);
        TextView mesdInfo = (TextView) clientChoiceDialog.findViewById(R.id.download_dialog_msg);
        Button positiveBtn = (Button) clientChoiceDialog.findViewById(R.id.btn_positive);
        Button nutralBtn = (Button) clientChoiceDialog.findViewById(R.id.btn_nutral);
        Button negativeBtn = (Button) clientChoiceDialog.findViewById(R.id.btn_negative);
			// For example, DOWNLOADING TRACK becomes the title Downloading Track.
			String dialogTitle = toDialogTitle(message);
			title.setText(dialogTitle);

			// Album information in progress: Minimize only closes the activity and leaves the task
			// running, while Stop cancels the task.
			if (message.equalsIgnoreCase("DOWNLOADING ALBUM-INFORMATION")) {
				String mesg = "", buttonTitle;

                mesg = "'" + albumName + "'" + "\n\nDownloading Album-Information";
                positiveBtn.setVisibility(View.GONE);
                buttonTitle = "Minimize";
                nutralBtn.setText(buttonTitle);

                negativeBtn.setText("Stop");

				mesdInfo.setText(mesg);

                nutralBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clientChoiceDialog.dismiss();
                        finish();
                    }
                });

                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (albumInfoTask != null) {

                            Toast.makeText(getApplicationContext(), "Cancelling Current Download........", Toast.LENGTH_SHORT).show();
                            // cancel(true) makes AsyncTask call onCancelled instead of
                            // onPostExecute, so no import or relaunch follows.
                            albumInfoTask.cancel(true);
                            albumInfoDownloaded = false;
                            albumInfoTask = null;
                            notifier.dismissAll();
                            Toast.makeText(getApplicationContext(), "Download cancelled .", Toast.LENGTH_SHORT).show();
                            clientChoiceDialog.dismiss();
                            finish();
                        }

                    }
                });

			} else if (message.equalsIgnoreCase("DOWNLOADING TRACK")) {

				String mesg = "", buttonTitle;

				// trackMode shows a plain message. The full mode counts finished tracks as
				// chapterNumber - 1, because chapterNumber is the 1-based number of the track
				// still downloading: at chapter 3 of 10 the text reads (2/10). With albumMode set
				// the message stays empty.
				if (AppConstants.trackMode){
					mesg = "Download is in progress...";
				} else if (!AppConstants.albumMode) {
                    mesg = "'" + albumName + "'" + "\n\n" + "(" + (chapterNumber - 1) + "/" + totalChapters + ") Tracks Downloaded.";
				}

                buttonTitle = "Minimize";
                positiveBtn.setText(buttonTitle);
                nutralBtn.setVisibility(View.GONE);
				negativeBtn.setText("Stop");

                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clientChoiceDialog.dismiss();
                        finish();
                    }
                });

                // Play appears only in the full mode, and only after at least one track has
                // actually been transferred.
                if (tracksDownloaded > 0 && !AppConstants.albumMode) {
					mesg += "\n\nClick on play to listen to Last downloaded Track.";
                    nutralBtn.setVisibility(View.VISIBLE);
                    String playBtnTitle = "play";
                    nutralBtn.setText(playBtnTitle);

                    nutralBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clientChoiceDialog.dismiss();

                            // currentDownloadIndex points at the track in progress, so the
                            // previous index is the last finished one: with index 4 downloading,
                            // index 3 plays. Index 0 falls back to the first chapter.
                            if (currentDownloadIndex < 1) {
                                playChapter(0);
                            } else {
                                playChapter(currentDownloadIndex - 1);
                            }
                        }
                    });

                }

                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Stop cancels the running track task and, in the full mode, reports
                        // progress. The message is built before the reset below because the reset
                        // zeroes the counters it reads.
                        if (trackTask != null) {

                            Toast.makeText(getApplicationContext(), "Cancelling Current Download........", Toast.LENGTH_SHORT).show();
                            trackTask.cancel(true);
                            notifier.dismissAll();
                            // upToDate is the number of this album's chapters the database counts
                            // as up to date. In update mode the toast shows it, preceded by the
                            // refetched count when that is nonzero, such as "Total Tracks updated
                            // : 2" followed by "7 of 10 Tracks are now Up-to-date .".
                            Integer upToDate = database.getUpToDateChapterCount(albumName);
                            String message = "";

                            if (AppConstants.trackMode) {
                                message = "" + "";
                            } else if (!AppConstants.albumMode && !AppConstants.trackMode) {

                                if (downloadMode.equalsIgnoreCase("Update")) {
                                    String countBlock = tracksDownloaded > 0 ? "Total Tracks updated : " + tracksDownloaded + "\n\n" : "";
                                    message = countBlock + upToDate + " of " + totalChapters + " " + "Track" + "s are now Up-to-date .";
                                } else {
                                    message = tracksDownloaded + " of " + totalChapters + " " + "Track" + "s downloaded.";
                                }

                            }
                            // Clears the static state of the stopped download so the next instance
                            // sees no running task and the counters restart at zero; the other
                            // dialog buttons repeat this reset.
                            albumInfoDownloaded = false;
                            albumInfoTask = null;
                            trackTask = null;
                            downloadComplete = false;

                            currentDownloadIndex = 0;
                            chapterNumber = 0;
                            totalChapters = 0;
                            tracksDownloaded = 0;
                            albumName = "";
                            downloadMode = null;
                            Toast.makeText(getApplicationContext(), "Downloading cancelled" + "\n\n" + message, Toast.LENGTH_SHORT).show();
                        }
                        // Runs whether or not a task was set, so Stop always closes both the
                        // dialog and the activity.
                        clientChoiceDialog.dismiss();
                        finish();
                    }
                });
                mesdInfo.setText(mesg);
            } else if (message.equalsIgnoreCase("TRACK DOWNLOAD FAILED")) {
                // Track failure: the details come from errorDetails, which onCreate filled from
                // the details extra.
                String errorMessage = "Error while downloading Track '" + currentChapterName + "'.";
                String buttonTitle = "Retry";
                positiveBtn.setText(buttonTitle);
                nutralBtn.setVisibility(View.GONE);
                negativeBtn.setText("Cancel");
                mesdInfo.setText(errorMessage + "\n\nDetails:\n" + errorDetails);

                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry restarts the single-track task for the same static
                        // chapterPosition, or in the full mode resumes at the chapter that failed,
                        // keeping the tracks already fetched.
                        if (AppConstants.trackMode && !AppConstants.albumMode) {
                            String albumInfoUrl = baseUrl;
                            trackTask = new TrackDownloadTask();
                            trackTask.execute(albumName);
                        } else if (!AppConstants.albumMode && !AppConstants.trackMode) {
                            downloadChapter(currentDownloadIndex);
                        }
                        clientChoiceDialog.dismiss();

                        finish();
                    }
                });
                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String message = "Download Aborted!\n\n";

                        // In the full mode the abort toast counts currentDownloadIndex, which is
                        // the number of chapters before the failed one: a failure at index 3 of 10
                        // reads 3 of 10.
                        if (!AppConstants.albumMode && AppConstants.trackMode) {

                            message = "Download Aborted!\n\n";
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

                        } else if (!AppConstants.albumMode && !AppConstants.trackMode) {

                            // While totalChapters is still null no counted toast is shown.
                            if (totalChapters != null) {
                                if (downloadMode.equalsIgnoreCase("Update"))
                                    message = "Download Aborted!\n\n" + currentDownloadIndex + " of " + totalChapters + " " + "Track" + "s are Up-to-date .";
                                else
                                    message = "Download Aborted!\n\n" + currentDownloadIndex + " of " + totalChapters + " " + "Track" + "s Downloaded .";
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            }

                        }

                        albumInfoDownloaded = false;
                        albumInfoTask = null;
                        trackTask = null;
                        downloadComplete = false;
                        currentDownloadIndex = 0;
                        chapterNumber = 0;
                        totalChapters = 0;
                        tracksDownloaded = 0;
                        albumName = null;
                        downloadMode = null;
                        clientChoiceDialog.dismiss();

                        finish();
                    }
                });
            } else if (message.equalsIgnoreCase("ALBUM DOWNLOAD FINISHED")) {
                // Full download finished. The message uses tracksDownloaded and, in update mode,
                // the database's up-to-date count; the Play label shows chapterNumber, which after
                // the last track equals the chapter count.
                String mesg = "";
                Integer upToDate = database.getUpToDateChapterCount(albumName);
                if (downloadMode.equalsIgnoreCase("Update"))
                    mesg = (tracksDownloaded > 0 ? "Total Tracks downloaded : " + tracksDownloaded + "\n\n" : "") + upToDate + " of " + totalChapters + " " + "Track" + "s are now Up-to-date .";
                else
                    mesg = tracksDownloaded + " of " + totalChapters + " " + "Track" + "s downloaded.";

                String buttonTitle = "Play(" + chapterNumber + ")";
                positiveBtn.setText(buttonTitle);
                nutralBtn.setVisibility(View.GONE);
                buttonTitle = "Close";
                negativeBtn.setText(buttonTitle);
                mesdInfo.setText(mesg);

                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clientChoiceDialog.dismiss();

                        // Playback starts from the first chapter. playChapter finishes the
                        // activity, and the reset below still runs within this click.
                        playChapter(0);
                        albumInfoDownloaded = false;
                        albumInfoTask = null;
                        trackTask = null;
                        downloadComplete = false;
                        currentDownloadIndex = 0;
                        chapterNumber = 0;
                        totalChapters = 0;
                        tracksDownloaded = 0;
                        albumName = "";
                        downloadMode = null;
                    }
                });
                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clientChoiceDialog.dismiss();
                        albumInfoDownloaded = false;
                        albumInfoTask = null;
                        trackTask = null;
                        downloadComplete = false;
                        currentDownloadIndex = 0;
                        chapterNumber = 0;
                        totalChapters = 0;
                        tracksDownloaded = 0;
                        albumName = "";
                        downloadMode = null;

                        finish();
                    }
                });
            } else if (message.equalsIgnoreCase("TRACK DOWNLOADED")) {
                // Here errorDetails carries the track name, taken from the details extra.
                String mesg = "Track '" + errorDetails + "' downloaded successfully.";
                String buttonTitle = "Play Now";
                positiveBtn.setText(buttonTitle);
                buttonTitle = "Download Other";
                nutralBtn.setText(buttonTitle);
                buttonTitle = "Close";
                negativeBtn.setText(buttonTitle);
                mesdInfo.setText(mesg);

                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clientChoiceDialog.dismiss();

                        // chapterNumber - 1 is the zero-based index of the track just fetched:
                        // chapterPosition 2 gives chapterNumber 3, and index 2 plays.
                        playChapter(chapterNumber - 1);
                        albumInfoDownloaded = false;
                        albumInfoTask = null;
                        trackTask = null;
                        downloadComplete = false;
                        currentDownloadIndex = 0;
                        chapterNumber = 0;
                        totalChapters = 0;
                        tracksDownloaded = 0;
                        albumName = "";
                        downloadMode = null;
                    }
                });
                nutralBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Download Other clears the counters but keeps trackTask, albumName and
                        // downloadMode, then reopens the track list for the same album type.
                        clientChoiceDialog.dismiss();
                        albumInfoDownloaded = false;
                        albumInfoTask = null;
                        downloadComplete = false;
                        currentDownloadIndex = 0;
                        chapterNumber = 0;
                        totalChapters = 0;
                        tracksDownloaded = 0;
                        Intent chapterListIntent = new Intent(getApplicationContext(), ChapterListActivity.class);
                        chapterListIntent.putExtra(AppConstants.EXTRA_KEY.CALLER, "DownloadManagerActivity");
                        chapterListIntent.putExtra(AppConstants.EXTRA_KEY.ALBUM_TYPE, albumType);
                        startActivity(chapterListIntent);
                        finish();
                    }
                });
                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clientChoiceDialog.dismiss();
                        albumInfoDownloaded = false;
                        albumInfoTask = null;
                        trackTask = null;
                        downloadComplete = false;
                        currentDownloadIndex = 0;
                        chapterNumber = 0;
                        totalChapters = 0;
                        tracksDownloaded = 0;
                        albumName = "";
                        downloadMode = null;
                        finish();
                    }
                });
            } else if (message.equalsIgnoreCase("ALBUM-INFORMATION DOWNLOADED")) {
                // Album information ready in album-only mode: Continue opens the track list so the
                // user can pick tracks, and the other button resets everything.
                String buttonTitle = "Continue";
                positiveBtn.setText(buttonTitle);
                nutralBtn.setVisibility(View.GONE);
                buttonTitle = "Let's do it Later";
                negativeBtn.setText(buttonTitle);
                mesdInfo.setText("Now you can download any of Tracks from Track-list.\n\nClick 'Continue' to View & Download selected Tracks");

                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clientChoiceDialog.dismiss();
                        albumInfoDownloaded = false;
                        albumInfoTask = null;
                        downloadComplete = false;
                        currentDownloadIndex = 0;
                        chapterNumber = 0;
                        totalChapters = 0;
                        tracksDownloaded = 0;
                        Intent chapterListIntent = new Intent(getApplicationContext(), ChapterListActivity.class);
                        chapterListIntent.putExtra(AppConstants.EXTRA_KEY.CALLER, "DownloadManagerActivity");
                        chapterListIntent.putExtra(AppConstants.EXTRA_KEY.ALBUM_TYPE, albumType);
                        startActivity(chapterListIntent);

                        finish();

                        Toast.makeText(getApplicationContext(), "Click on a Track to download it...", Toast.LENGTH_SHORT).show();
                    }
                });
                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clientChoiceDialog.dismiss();
                        albumInfoDownloaded = false;
                        albumInfoTask = null;
                        trackTask = null;
                        downloadComplete = false;
                        currentDownloadIndex = 0;
                        chapterNumber = 0;
                        totalChapters = 0;
                        tracksDownloaded = 0;
                        albumName = "";
                        downloadMode = null;
                        finish();
                    }
                });
            } else if (message.equalsIgnoreCase("ALBUM-INFORMATION DOWNLOAD FAILED")) {
                // Album-information failure: Retry rebuilds the URL as onCreate does but with the
                // literal .sox suffix, starts a new task and closes the activity, so progress then
                // appears only in notifications.
                String buttonTitle = "Retry";
                positiveBtn.setText(buttonTitle);
                nutralBtn.setVisibility(View.GONE);
                buttonTitle = "Stop";
                negativeBtn.setText(buttonTitle);
                mesdInfo.setText("Error while downloading Album Info.\n\nDetails:\n" + errorDetails);

                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        albumInfoTask = new AlbumInfoDownloadTask();

                        String albumNamePart = albumName.replaceAll(" ", "%20");
                        String albumInfoUrl = baseUrl.replaceAll(" ", "%20") + albumNamePart + ".sox";
                        albumInfoTask.execute(albumInfoUrl);
                        Toast.makeText(getApplicationContext(), "\nRetrying... \n\nCheck progress in Notification area.\n", Toast.LENGTH_LONG).show();

                        clientChoiceDialog.dismiss();
                        finish();
                    }
                });
                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String message = "Download Aborted by user" + "\n\n";
                        if (totalChapters != null) {

                            if (downloadMode.equalsIgnoreCase("Update"))
                                message = "Download Aborted by user" + "\n\n" + currentDownloadIndex + " of " + totalChapters + " " + "Track" + "s are Up-to-date .";
                            else
                                message = "Download Aborted by user" + "\n\n" + tracksDownloaded + " of " + totalChapters + " " + "Track" + "s Downloaded .";
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        }

                        // This path clears only the album-information fields; the counters, album
                        // name and mode are kept.
                        albumInfoDownloaded = false;
                        albumInfoTask = null;
                        finish();
                    }
                });
            } else if (message.equalsIgnoreCase("MainActivity-DownloadInProgress")) {
                // Used when the activity is reopened during a download. The title and text follow
                // whichever static task is set, and album information takes precedence when
                // choosing the text.
                String mesg = "";
                if (albumInfoTask != null) {
                    mesg = "'" + albumName + "'\n\nDownloading Album-Information";

                    title.setText(toDialogTitle("DOWNLOADING ALBUM-INFORMATION"));
                } else {

                    title.setText(toDialogTitle("DOWNLOADING TRACK"));
                    if (AppConstants.trackMode){
                        mesg = "Download is in progress...";
                    } else if (!AppConstants.albumMode && !AppConstants.trackMode) {
                        mesg = "'" + albumName + "'\n\n" + "(" + (chapterNumber - 1) + "/" + totalChapters + ") Tracks Downloaded.";
                    }
                }
                String buttonTitle = "Minimize";
                positiveBtn.setText(buttonTitle);
                nutralBtn.setVisibility(View.GONE);
                buttonTitle = "Stop";
                negativeBtn.setText(buttonTitle);
                mesdInfo.setText(mesg);

                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clientChoiceDialog.dismiss();
                        finish();
                    }
                });
                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Toast.makeText(getApplicationContext(), "Cancelling Current Download........", Toast.LENGTH_SHORT).show();
                        // Only one task is cancelled: when both fields are set, the track task is
                        // chosen.
                        if (trackTask != null) trackTask.cancel(true);
                        else if (albumInfoTask != null) albumInfoTask.cancel(true);

                        notifier.dismissAll();
                        albumInfoDownloaded = false;
                        albumInfoTask = null;
                        trackTask = null;
                        downloadComplete = false;
                        currentDownloadIndex = 0;
                        chapterNumber = 0;
                        totalChapters = 0;
                        tracksDownloaded = 0;
                        albumName = "";
                        downloadMode = null;
                        clientChoiceDialog.dismiss();
                        finish();
                    }
                });
            }
        // Stored before show so that lifecycle callbacks and onProgressUpdate can dismiss this
        // dialog.
        dialog = clientChoiceDialog;
        clientChoiceDialog.show();
	}

    /**
     * Converts the status string with toTitleCase; only spaces split words, so ALBUM-INFORMATION
     * DOWNLOAD FAILED becomes Album-information Download Failed.
     */
    public final String toDialogTitle(String msg) {

        "".replaceAll("CHAPTER", "Track");
        "".replaceAll("BOOK", "Album");
        return toTitleCase(msg);

    }

    /**
     * Fetches remote configuration at most once per 3600 seconds, with defaults from an XML
     * resource. After a successful fetch it stores one value through ToolbarHelper.saveString
     * under the same key it was read with; a failed fetch only shows a toast.
     */
    public final void checkRemoteConfig(final String album) {
        final RemoteConfig remoteConfig = RemoteConfig.getInstance();
        RemoteConfigSettings.Builder settingsBuilder = new RemoteConfigSettings.Builder();
        settingsBuilder.setMinimumFetchIntervalInSeconds(3600L);
        remoteConfig.setConfigSettingsAsync(settingsBuilder.build());
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    ToolbarHelper toolbarHelper = new ToolbarHelper();
                    if (album != null) {
                        String configValue;
                        String configKey;
                        // the album name decides which remote config key applies
                        if (album.contains(AppConstants.Labels.demo)) {
                            configValue = remoteConfig.getString(AppConstants.demoVersionKey);
                            configKey = AppConstants.demoVersionKey;
                        } else {
                            configValue = remoteConfig.getString(AppConstants.fullVersionKey);
                            configKey = AppConstants.fullVersionKey;
                        }
                        toolbarHelper.saveString(DownloadManagerActivity.this, configKey, configValue);
                    }
                } else {
                    Toast.makeText(DownloadManagerActivity.this, "Fetch Failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Starts the full-mode download of chapter index, cancelling any earlier track task first, and
     * does nothing unless both mode flags are false. Retry calls it to resume, and
     * TrackDownloadTask.onPostExecute calls it with index + 1 to move to the next chapter.
     */
    public void downloadChapter(int index) {

        // Loaded only once; later calls reuse the cached array, so index must be below its length.
        if (chapters == null) chapters = database.getChaptersByBook(albumName);
        if (!AppConstants.albumMode && !AppConstants.trackMode) {

			Log.d("DownloadManagerActivity", "currentDownloadIndex : " + currentDownloadIndex);

			currentChapterName = chapters[index].getName();
			currentChapterFile = chapters[index].getFileName();
			// Static state the task and the dialogs read: for index 4 of 12 chapters,
			// chapterNumber is 5 and totalChapters is 12.
			chapterNumber = index + 1;
			currentDownloadIndex = index;
			totalChapters = chapters.length;
			Log.d("DownloadManagerActivity", "currentChapterName : " + currentChapterName);
			Log.d("DownloadManagerActivity", "currentChapterFile : " + currentChapterFile);
			Log.d("DownloadManagerActivity", "currentChapterNumber : " + chapterNumber);
			Log.d("DownloadManagerActivity", "currentDownloadIndex : " + currentDownloadIndex);
			Log.d("DownloadManagerActivity", "totalNumberOfChapters : " + totalChapters);

			// When called from a finishing task's onPostExecute, trackTask is still that task;
			// cancelling a finished AsyncTask has no effect, and the field is then replaced.
			if (trackTask != null) {
                trackTask.cancel(true);
                trackTask = null;
            }

            trackTask = new TrackDownloadTask();
            trackTask.execute(albumName);
		}
	}

    /**
     * Both onPrepareDialog overrides only log and defer to the base class.
     */
    @Override
    public void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
        Log.d("DownloadManagerActivity", " onPrepareDialog-  DOWNLOAD MANAGER");
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        Log.d("DownloadManagerActivity", " onPrepareDialog-  DOWNLOAD MANAGER");
    }

    /**
     * onPause, onDestroy, onStart, onRestart and onResume only call the base class and log.
     */
    @Override
	public void onPause() {
		super.onPause();
		Log.d("DownloadManagerActivity", "ON PAUSE-DOWNLOAD MANAGER");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("DownloadManagerActivity", "ON DESTROY-  DOWNLOAD MANAGER");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d("DownloadManagerActivity", "ON STOP-DOWNLOAD MANAGER");

			// Leaving the screen closes the activity: the dialog is dismissed, keepActivityOpen
			// drops to false, and relaunchIntent is rebuilt so that it now carries
			// keepActivityOpen=false for an import that may still be running.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		keepActivityOpen = false;
        prepareRelaunchIntent();

        finish();

	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d("DownloadManagerActivity", "ON START-DOWNLOAD MANAGER");
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Log.d("DownloadManagerActivity", "ON RESTART-DOWNLOAD MANAGER");

	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new status arriving at a running instance replaces the current dialog with one for the
		// progressStatus extra. The details extra is not read here, so errorDetails keeps its
		// earlier value.
		keepActivityOpen = true;
		if (keepActivityOpen) {
			if (dialog != null) {
				dialog.dismiss();
			}
		}
        String status = intent.getStringExtra("progressStatus");
        showStatusDialog(status);
        Log.d("DownloadManagerActivity", "ON NEW INTENT - DOWNLOAD MANAGER");
	}

	public void prepareRelaunchIntent() {
        // Intent for DownloadManagerNewActivity naming the album; AlbumInfoDownloadTask starts it
        // after a full-mode import. It is built from activeContext and albumName as they stand at
        // the latest call.
        relaunchIntent = new Intent(activeContext, DownloadManagerNewActivity.class);
		relaunchIntent.putExtra(AppConstants.EXTRA_KEY.KEEP_OPEN, false);
        relaunchIntent.putExtra(AppConstants.EXTRA_KEY.ALBUM_NAME, albumName);
		if (!keepActivityOpen) {
			relaunchIntent.putExtra("keepActivityOpen", false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("DownloadManagerActivity", "ON RESUME-DOWNLOAD MANAGER");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Downloads the album-information file at the single URL argument into the album folder, then
	 * imports it on the main thread. Progress goes to the notifier as a percentage, and
	 * onPostExecute branches on albumMode between posting a notification and relaunching.
	 */
	public class AlbumInfoDownloadTask extends AsyncTask<String, String, String> {

        @Override
		public void onPreExecute() {
			super.onPreExecute();
            // The fourth argument is the status string that showStatusDialog matches.
            notifier.showDownloadNotification(getResources().getString(R.string.toast_donwloading_started), albumName, "DOWNLOADING ALBUM-INFORMATION");

		}

		@Override
		public String doInBackground(String... arg0) {

			// The connection is checked before any folder work, so an offline run leaves files and
			// database untouched.
			boolean connected = checkConnection();
			if (connected) {

                downloadDir = getExternalFilesDir(".system data/SO/android/secured/" + albumName);
                // Update mode starts from nothing: the folder and the album's database rows are
                // deleted before the fetch.
                if (downloadMode.equals(AppConstants.Album.UPDATE_MODE)) {
                    if (downloadDir.exists()) soxConverter.deleteDirectory(downloadDir);
                    database.deleteBook(albumName);
                }

                // Update mode may just have deleted the folder, so it is recreated here.
                if(!downloadDir.exists())
                    downloadDir.mkdir();

				InputStream input = null;
				OutputStream output = null;
				try {
					URL url = new URL(arg0[0]);
					HttpURLConnection urlConnection = (HttpURLConnection) url
							.openConnection();
					// A HEAD request supplies the content length used for the percentage, and
					// url.openStream then fetches the body over a separate connection. The empty
					// Accept-Encoding asks for no compressed encoding, so the reported length
					// matches the bytes read.
					urlConnection.setRequestMethod("HEAD");
					urlConnection.setRequestProperty("Accept-Encoding", "");
					int totalSize = urlConnection.getContentLength();
					// A directory at the target path is deleted so that FileOutputStream can
					// create the file; File.delete removes only an empty directory.
					File soxFile = new File(downloadDir.getAbsolutePath() + "/" + albumName + AppConstants.Track.SOX_EXT);
					if (soxFile.isDirectory())
						soxFile.delete();

					input = new BufferedInputStream(
							url.openStream(), 100000);
					output = new FileOutputStream(downloadDir.getAbsolutePath() + "/" + albumName + AppConstants.Track.SOX_EXT);
					byte data[] = new byte[2048];
					long total = 0;
					int count;

					// Reads in chunks of 2048 bytes and publishes percent = total * 100 /
					// totalSize after each one: 51200 of 102400 bytes gives 50.
					while ((count = input.read(data)) != -1) {

						// stop writing once the task has been cancelled
						if (isCancelled()) {

							output.flush();
							output.close();
							input.close();

							return null;
						}

						total += count;
						publishProgress("" + (int) ((total * 100) / totalSize));

						output.write(data, 0, count);
					}

					// Reaching the end of the stream is the only path that sets
					// albumInfoDownloaded to true.
					output.flush();
					output.close();
					input.close();
					albumInfoDownloaded = true;
					statusMessage = "Album Information Downloaded";
					return null;
				} catch (Exception e) {

					Log.d("DownloadManagerActivity", "ERROR...." + e.getMessage()	+ "--->" + e.toString());
					// HttpURLConnection raises FileNotFoundException for an error status such as
					// 404. Messages containing "unresolve" are reported as a timeout, and
					// String.valueOf turns a null message into "null" so this check cannot throw.
					if (e instanceof FileNotFoundException) {
						statusMessage = "This Album is temporarily unavailable on server.\nPlease try again later.";
					} else if (String.valueOf(e.getMessage()).contains("unresolve")) {
						statusMessage = "Connection timed out!";
					} else {
						statusMessage = "" + e.getMessage();
					}
					try {
						if (input != null) input.close();
						if (output != null) output.close();
					} catch (Exception ignored) {
					}
					albumInfoDownloaded = false;
				}
			} else {

				statusMessage = "No internet connection";
				albumInfoDownloaded = false;
			}
			return null;
		}

		@Override
		public void onPostExecute(String unused) {

			super.onPostExecute(unused);

			// Runs on the main thread, so the import happens here rather than in the background.
			boolean success = false;
			if (albumInfoDownloaded) {

				File xmlDir = getExternalFilesDir(".system data/SO/android/secured/" + albumName);

				Log.d("DownloadManagerActivity", "Converting SOX File Inside : " + xmlDir.getAbsolutePath());
				// The downloaded file is renamed from the .sox to the .xml extension before the
				// import, and bindBook reads it under that name.
				if (soxConverter.convertFile(xmlDir, AppConstants.Track.SOX_EXT, AppConstants.Track.XML_EXT)) {
					Log.d("DownloadManagerActivity", "Extensions Changed Successfully .");

					success = albumImporter.bindBook(getApplicationContext(), albumName);

					if (success) {
						Log.d("DownloadManagerActivity", "All Data Inserted Successfully.");
					} else {
						Log.d("DownloadManagerActivity", "XML-Data Import Faild");
						statusMessage = "Error occured while reading Album Info\nPlease Try Again.";
					}
				} else {

					success = false;
					Log.d("DownloadManagerActivity", "SOX to XML Extension change Faild");
					statusMessage = "Error occured while reading Album Info\nPlease Try Again.";
				}

				// The file goes back to the .sox name whether or not the import worked.
				soxConverter.convertFile(xmlDir, ".xml", ".sox");

				if (success) {

                    // Remote configuration is refreshed only after a successful import.
                    checkRemoteConfig(albumName);

                    if (AppConstants.albumMode) {
                        notifier.clearNotifications();
                        notifier.showDownloadNotification(statusMessage, "Now Download Tracks from TrackList.", "ALBUM-INFORMATION DOWNLOADED");
                        albumInfoTask = null;
                    } else {
                        albumInfoTask = null;
                        // Full mode: the relaunched activity takes over and the newest instance is
                        // finished, which may not be the one that started this task.
                        startActivity(relaunchIntent);
                        ((Activity) activeContext).finish();
                    }
                } else {
                    notifier.dismissAll();
                    notifier.showDownloadNotification("Download failed.", statusMessage, "ALBUM-INFORMATION DOWNLOAD FAILED");
                }

            } else {
                notifier.dismissAll();
                notifier.showDownloadNotification("Download failed.", statusMessage, "ALBUM-INFORMATION DOWNLOAD FAILED");
            }

            // Cleared on every outcome, so later instances see no album-information download
            // running.
            albumInfoTask = null;
			Toast.makeText(getApplicationContext(), statusMessage, Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onProgressUpdate(String... progress) {
			Log.d("DownloadManagerActivity", "PROGRESS = " + progress[0]);
            // The percentage string from doInBackground is passed on unchanged.
            notifier.showDownloadProgressNotification("" + progress[0], "Downloading " + albumName, " of Album-Information downloaded", "DOWNLOADING ALBUM-INFORMATION");

		}

		@Override
		public void onCancelled() {
			super.onCancelled();
			// Posts no failure notification: existing notifications are dismissed and the field is
			// cleared.
			statusMessage = "Download Cancelled";
            notifier.dismissAll();
			albumInfoTask = null;
		}
	}

    /**
     * Queues the album in the player service unless the service already holds this album, then
     * opens the player at position. Every path ends in finish().
     */
    public void playChapter(int position) {

        boolean built = false;
        try {

            String[] playList = playerService.getTrackDetails();
            // Element 2 of the service's track details is compared with albumName; a match means
            // this album is already loaded, so nothing is enqueued.
            boolean prevAlbum = playList != null && albumName.equalsIgnoreCase(playList[2]);

            if (!prevAlbum) {

                Chapter[] chapters = database.getChaptersByBook(albumName);
                if (chapters != null) {
					built = playerService.enqueue(albumName, chapters[position].getName(), 0L, 0L, 0, 0);
                    if (!built) {
                        Toast toast = Toast.makeText(getApplicationContext(), "Sorry. Error occured while building playlist", Toast.LENGTH_SHORT);
                        toast.show();
                    }

                } else {

                    // A null chapter list means the database holds no chapters for this album.
                    Toast toast = Toast.makeText(getApplicationContext(), "Sorry. This Album is not downloaded completely. \n\nPlease try again later...", Toast.LENGTH_LONG);
					toast.show();
				}

			} else {
				built = true;
			}
		} catch (RemoteException e) {
			// A RemoteException from the service leaves built false, so the unable-to-load toast
			// is shown.
			e.printStackTrace();
		}

		if (built) {

			Intent intent = new Intent(getApplicationContext(), MusicPlayerActivity.class);
			intent.putExtra(AppConstants.ExtraKeys.SELECTED_CHAPTERS, position);
            intent.putExtra(AppConstants.EXTRA_KEY.ALBUM_NAME, albumName);
            intent.putExtra(AppConstants.EXTRA_KEY.CALLER, "DownloadManagerActivity");
			// CLEAR_TOP reuses an existing player activity in the task and closes any activities
			// above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		} else {

			Toast.makeText(getApplicationContext(), "Unable to load music player...", Toast.LENGTH_SHORT).show();
		}
		finish();

	}

    /**
	 * Converts a space separated string to it's title case equivalent.
	 * 
	 * @param inputString
	 *            - String to be converted to title case.
	 * @return - Title Cased String.
	 */
	public final String toTitleCase(String inputString) {
		// Each space-separated word gets its first character in upper case and the rest in lower
		// case, and the trailing space is trimmed: "TRACK DOWNLOAD FAILED" becomes "Track Download
		// Failed".
		StringBuilder titleCase = new StringBuilder();
		String inputStrArr[] = inputString.split(" ");
		if (inputStrArr.length > 0) {
			for (String str : inputStrArr) {

				titleCase.append(Character.toUpperCase(str.charAt(0)) + str.subSequence(1, str.length()).toString().toLowerCase() + " ");

			}
		} else {
			titleCase.append("");
		}

		return titleCase.toString().trim();
	}

	/**
	 * Downloads one track per run. In trackMode it looks up chapterPosition itself; in the full
	 * mode it relies on downloadChapter having set currentChapterFile and the chapter fields.
	 * onPostExecute then either posts the outcome or starts the next chapter.
	 */
	public class TrackDownloadTask extends AsyncTask<String, String, String> {

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// Older notifications are cleared before the DOWNLOADING TRACK one is posted.
			notifier.clearNotifications();
			notifier.showDownloadNotification("Downloading Tracks...", albumName, "DOWNLOADING TRACK");

            downloadComplete = false;

        }

        @Override
        public String doInBackground(String... arg0) {

            try {
                if (AppConstants.trackMode && !AppConstants.albumMode) {

                    // trackMode reloads the chapter list from the database on every run.
                    chapters = database.getChaptersByBook(albumName);
                }

                if (chapters != null) {

                    if (AppConstants.trackMode && !AppConstants.albumMode) {

                        // chapterPosition must be a valid index; chapterNumber becomes position +
                        // 1, so position 0 is chapter 1 of totalChapters.
                        currentChapterName = chapters[chapterPosition].getName();
                        currentChapterFile = chapters[chapterPosition].getFileName();
                        chapterNumber = chapterPosition + 1;
                        currentDownloadIndex = chapterPosition;
                        totalChapters = chapters.length;

                        trackResult = downloadTrack(currentChapterFile);

                        Log.d("DownloadManagerActivity", "#*#*#*#*#*# Download Result" + trackResult);
                        Log.d("DownloadManagerActivity", "#*#*#*#*#*# Download Status" + statusMessage);

                    } else if (!AppConstants.albumMode && !AppConstants.trackMode) {

                        trackResult = downloadTrack(currentChapterFile);
                        // Only a real transfer counts: an up-to-date skip returns true with a
                        // different status, so no SUCCESS progress is published and
                        // tracksDownloaded is unchanged.
                        if (trackResult && statusMessage.equalsIgnoreCase("Track downloaded successfully")) {
                            publishProgress("SUCCESS");
                            tracksDownloaded += 1;
                        }
                    }
                    notifier.cancelDownloadNotification("");

                    // downloadComplete mirrors trackResult in trackMode and in the full mode; with
                    // albumMode set it keeps the false from onPreExecute.
                    if (AppConstants.trackMode && !AppConstants.albumMode) {

                        if (trackResult) {
                            downloadComplete = true;
                        } else
                            downloadComplete = false;

                    } else if (!AppConstants.trackMode && !AppConstants.albumMode) {

                        if (trackResult) {
                            downloadComplete = true;
                        } else
                            downloadComplete = false;
                    }

                }
            } catch (Exception ex) {
                // Any exception, such as an index outside the chapter array, is reported as a
                // failed download instead of ending the task abnormally.
                downloadComplete = false;
                statusMessage = "Unexpected error while downloadingTracks...";
            }
            return null;
        }

        @Override
        public void onCancelled() {
            // Cancelled tasks skip onPostExecute, so the full-mode chain stops here and no next
            // chapter starts.
            super.onCancelled();
            statusMessage = "Download Cancelled";
            notifier.dismissAll();
            trackTask = null;
        }

        /**
         * Returns true when the track is up to date or was fully transferred, and false on cancel,
         * on no connection or on any error, with statusMessage describing the outcome. It runs on
         * the background thread and updates the progress notification itself.
         */
        public final boolean downloadTrack(String trackName) {

            try {

                boolean connected = checkConnection();
                if (connected) {

                    InputStream input = null;
                    OutputStream output = null;
                    try {
                        if (downloadDir == null) {
                            downloadDir = getExternalFilesDir(".system data/SO/android/secured/" + albumName);
                        }

                        // Two local names are checked, TRACK_EXT and TRACK_EXT_ALT, but the
                        // download is always written under TRACK_EXT.
                        File wavFileRaw = new File(downloadDir.getAbsolutePath() + "/" + trackName + AppConstants.Track.TRACK_EXT);
                        File wavFileMp3 = new File(downloadDir.getAbsolutePath() + "/" + trackName + AppConstants.Track.TRACK_EXT_ALT);
                        // Track URL: baseUrl + track file name with spaces as %20 + TRACK_EXT.
                        // This connection's length serves both the skip check and the percentage.
                        URL url = new URL(baseUrl.replaceAll(" ", "%20") + trackName.replaceAll(" ", "%20") + AppConstants.Track.TRACK_EXT);
                        URLConnection connection = url.openConnection();
                        connection.connect();
                        int totalLength = connection.getContentLength();

                        // A local copy under either extension whose size equals the server's
                        // content length counts as current: the stream is closed and true is
                        // returned without touching the database.
                        if ((wavFileRaw.exists() && wavFileRaw.length() == connection.getContentLength()) || (wavFileMp3.exists() && wavFileMp3.length() == connection.getContentLength())) {
                            trackAvailable = true;
                            statusMessage = "Track is Up-to-date";
                            connection.getInputStream().close();
                            return trackAvailable;
                        } else {

                            // Directories at either track path are deleted so that the file can be
                            // created.
                            if (wavFileRaw.isDirectory()) {
                                wavFileRaw.delete();
                            }
                            if (wavFileMp3.isDirectory()) {
                                wavFileMp3.delete();
                            }

                            notifier.cancelDownloadNotification("");
                            notifier.showDownloadNotification("Downloading \"" + currentChapterName + "\"", "", "DOWNLOADING TRACK");
                            input = new BufferedInputStream(connection.getInputStream(), 100000);
                            output = new FileOutputStream(downloadDir.getAbsolutePath() + "/" + trackName + AppConstants.Track.TRACK_EXT);
                            byte data[] = new byte[2048];

                            long total = 0; int count;

                            while ((count = input.read(data)) != -1) {

                                if(isCancelled()){
                                    output.flush();
                                    output.close();
                                    input.close();
                                    // drop partially written files
                                    if (wavFileRaw.exists() && wavFileRaw.length() != totalLength) {
                                        wavFileRaw.delete();
                                    }
                                    if (wavFileMp3.exists() && wavFileMp3.length() != totalLength) {
                                        wavFileMp3.delete();
                                    }
                                    if (wavFileRaw.isDirectory()) {
                                        wavFileRaw.delete();
                                    }
                                    if (wavFileMp3.isDirectory()) {
                                        wavFileMp3.delete();
                                    }
                                    // Returning false marks the track as not downloaded, and
                                    // onCancelled then runs instead of onPostExecute.
                                    statusMessage = "Download Cancelled";

                                    return false;
                                } else {
                                    total += count;
                                    // getContentLength gives -1 when the server sends no length,
                                    // which makes the percentage negative; it is then shown as 0
                                    // and total restarts. With a known length, 4096 of 8192 bytes
                                    // gives 50.
                                    int percent = (int) ((total * 100) / totalLength);
                                    if (percent < 0) {
                                        percent = 0;
                                        total = 0;
                                    }

                                    notifier.showDownloadProgressNotification("" + percent, "Downloading Track (" + chapterNumber + "/" + totalChapters + ")", currentChapterName, "DOWNLOADING TRACK");
                                    output.write(data, 0, count);
                                }
                            }
                            output.flush();
                            output.close();
                            input.close();

                        }

                        // Reached only after a completed transfer: the chapter is marked up to
                        // date, and its name is kept for the success toast and notification.
                        database.markChapterUpToDate(currentChapterName, albumName);
                        statusMessage = "Track downloaded successfully";
                        trackAvailable = true;
                        currentTrackName = currentChapterName;
                        return trackAvailable;

                    } catch (Exception e) {

                        Log.d("DownloadManagerActivity", "ERROR...." + e.getMessage() + "--->" + e.toString());

                        // Errors map to user messages: a missing file on the server, a socket
                        // failure, an unresolved host reported as a timeout, and anything else
                        // reported as a network error.
                        if (e instanceof FileNotFoundException) {
                            statusMessage = "'" + currentChapterName + "' \n\nThis Track is temporarily unavailable. Please try again later.";
                        } else if (e instanceof SocketException) {

                            statusMessage = "Please check your internet connection.";
                        } else if (String.valueOf(e.getMessage()).contains("unresolve")) {

                            statusMessage = "Connection timed out!";
                        } else {

                            statusMessage = "Error in Network Connection";
                        }
                        try {
                            if (input != null) input.close();
                            if (output != null) output.close();
                        } catch (Exception ignored) {
                        }

                        trackAvailable = false;

                    }
                } else {
                    statusMessage = "No internet connection";
                    trackAvailable = false;
                }
            } catch (Exception ex) {
                // Covers failures outside the inner try, such as in the connectivity check.
                statusMessage = "Cannot download : " + trackName;
                trackAvailable = false;
            }

            return trackAvailable;
        }

    /**
     * Runs on the main thread after doInBackground unless the task was cancelled. trackMode
     * reports its single result; the full mode reports a failure, starts the next chapter or
     * announces completion.
     */
    @Override
    public void onPostExecute(String unused) {

        super.onPostExecute(unused);

        if (!AppConstants.albumMode && AppConstants.trackMode) {

            Log.d("DownloadManagerActivity", "#*#*#*#*#*# Download Status" + statusMessage);

            if (downloadComplete) {

                notifier.clearNotifications();
                notifier.showDownloadNotification("Track Downloaded.", currentTrackName, "TRACK DOWNLOADED");

            } else {

                notifier.dismissAll();
                notifier.showDownloadNotification("Downloading failed.", statusMessage, "TRACK DOWNLOAD FAILED");
            }
        } else {

            // With albumMode set there is nothing to report, and the method returns before the
            // shared reset below.
            if (AppConstants.albumMode || AppConstants.trackMode) {
                return;
            }

            // A failed chapter stops the chain; the index is kept so that Retry can resume at it.
            if (!downloadComplete) {
                notifier.dismissAll();
                notifier.showDownloadNotification("Downloading failed.", statusMessage, "TRACK DOWNLOAD FAILED");
                return;
            }

			// If another chapter remains, the next task starts and the reset below is skipped.
			// With 10 chapters, index 8 moves on to 9, and index 9 falls through to the completion
			// notice.
			if (currentDownloadIndex + 1 != chapters.length) {
				downloadChapter(currentDownloadIndex + 1);
                return;
            }

            notifier.clearNotifications();
            notifier.showDownloadNotification("Download Completed Successfully.", albumName, "ALBUM DOWNLOAD FINISHED");

        }

        // Reached on trackMode results and on completion of the full album.
        trackTask = null;
        currentDownloadIndex = 0;
        // After a sequential download the finished dialog still shows the count; its buttons reset it.
        if (AppConstants.trackMode)
            tracksDownloaded = 0;

    }

    @Override
    public void onProgressUpdate(String... progress) {

        if (progress[0].equals("SUCCESS")) {

            Toast.makeText(getApplicationContext(), "Track '" + currentTrackName + "' downloaded successfully.", Toast.LENGTH_SHORT).show();
            notifier.cancelDownloadNotification("");

            // The current dialog is replaced by the TRACK DOWNLOADED one only while the activity
            // is visible and a dialog exists.
            if (keepActivityOpen) {
                if (dialog != null) {
                    dialog.dismiss();

                    showStatusDialog("TRACK DOWNLOADED");
                }
            }
        } else if (progress[0].equals("CANCELLED")) {

            Toast.makeText(getApplicationContext(), "Download aborted by user.", Toast.LENGTH_SHORT).show();
            notifier.dismissAll();
        } else {

            TrackDownloadTask runningTask = trackTask;
        }
    }
}
}
