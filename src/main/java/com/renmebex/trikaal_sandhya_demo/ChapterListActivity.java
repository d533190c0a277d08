/*
 * Shows the chapters of one audiobook, read from AudioBookDbHelper, in a ListView and sends a tap
 * either to playback or to a download prompt. onCreate reads the launching Intent (source, book
 * type or name, playlist position) and resolves the book name, then calls loadChapters(), which
 * refills the chapters list and builds a new adapter; if no chapters come back, the screen shows a
 * toast and finishes. A tapped chapter whose stored status is non-zero is enqueued on the shared
 * player service and opened in MusicPlayerActivity, or returned as a result; a status of zero
 * opens a dialog that offers to download that track or the whole book through
 * DownloadManagerNewActivity. While the screen is resumed, two receivers refresh the list on
 * broadcasts, and the options menu offers now-playing, delete, images, highlights, bookmarks and
 * home.
 */
package com.renmebex.trikaal_sandhya_demo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.renmebex.trikaal_sandhya_demo.images.ImageGridActivity;
import com.renmebex.trikaal_sandhya_demo.musicplayer.MusicPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AppConstants;
import unnamed.AppConstants.ExtraKeys;
import unnamed.AudioBookDbHelper;
import unnamed.BaseActivity;
import unnamed.Chapter;
import unnamed.ChapterListAdapter;
import unnamed.IMusicPlayerService;
import unnamed.NetworkUtils;
import unnamed.StorageChecker;
import unnamed.ToolbarHelper;

public class ChapterListActivity extends BaseActivity {
    /**
     * Folder in the app's external files area, named after bookName; the delete handler removes
     * the files directly inside it.
     */
    private File dataDir;
    /**
     * Backing list for the adapter, created once in onCreate and refilled in place by
     * loadChapters, so click positions always index into it.
     */
    private ArrayList<Chapter> chapters;
    private AudioBookDbHelper database;
    /**
     * Last database result; null means no chapters, and onCreate checks it to choose between
     * setting up the screen and finishing.
     */
    private Chapter[] chapterItems;

    /**
     * Copied from MainActivity.musicPlayer when this object is built, so a later reassignment of
     * that static is not seen here; the now-playing menu item reads MainActivity.musicPlayer
     * directly instead.
     */
    private IMusicPlayerService player = MainActivity.musicPlayer;
    /**
     * 0 selects the demo book name and the sample-track delete message; 1 selects the paid name
     * and the full-track message; any other value gets the paid name and keeps the layout's own
     * message text.
     */
    private int bookType;
    private String bookName;
    private Intent intent;
    /**
     * Caller tag from the SOURCE extra. "DownloadManagerActivity" (any case) limits the list to
     * status-0 chapters and changes the title; SOURCE_FOR_RESULT hides the menu and makes a tap
     * return a result. The launching Intent must carry it, because setupToolbar and loadChapters
     * call methods on it directly.
     */
    private String source;
    private Boolean ready;

    /** Each loadChapters() call replaces it with an adapter over the newest list. */
    private ChapterListAdapter chapterAdapter;
    /**
     * chapterAdapter of the chapter list screen not yet destroyed, for MusicPlayerService to
     * refresh when the track changes; loadChapters() sets both together.
     */
    public static ChapterListAdapter currentAdapter;
    /**
     * PLAYLISTPOSITION extra, or -1 when absent; only -1 lets the tap handler compare the tap with
     * the track already playing.
     */
    private int playingIndex = -1;

    /**
     * Static, so it is shared by every instance and outlives this screen; the single-track
     * download button sets it before starting DownloadManagerNewActivity.
     */
    private static Chapter currentChapter;

    private ToolbarHelper toolbarBinder;

    /**
     * Most recent dialog shown; onDestroy dismisses it if it is still showing, so no window stays
     * attached to a finished activity.
     */
    private Dialog currentDialog;

    RelativeLayout listLayout;
    private String action;

    /**
     * Its isMediaRunning result gates both download buttons.
     */
    private StorageChecker playbackChecker;
    private ListView listView;
    private ImageButton backButton, menuButton;
    private Toolbar toolbar;

    /**
     * Redraws the current rows without reading the database again.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Update UI here
            Log.e("ChapterListActivity", "Received a broadcast to update UI");
            chapterAdapter.notifyDataSetChanged();
            // Setting the same adapter again makes the ListView rebuild its rows.
            listView.setAdapter(chapterAdapter);
        }
    };

    /**
     * Registered for the same action as updateReceiver, so each such broadcast runs both
     * receivers; this one rereads the database, so chapters whose status changed appear, or drop
     * out of the status-0 list.
     */
    private BroadcastReceiver downloadUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Update UI here
            Log.e("ChapterListActivity", "Received a broadcast to update Download UI");
            chapterAdapter.notifyDataSetChanged();
            // loadChapters replaces chapterAdapter and sets the new one on listView itself; the
            // notify above reaches only the old adapter.
            loadChapters();
            listView.setAdapter(chapterAdapter);
        }
    };
    /**
     * Confirmation dialog for removing the book. On confirm it stops and destroys the player if it
     * is playing, deletes the entries directly inside dataDir, calls deleteBook(bookName), cancels
     * download tasks and notifications, shows a toast and finishes the screen.
     */
    public void showDeleteDialog(){
        final Dialog deleteDialog = new Dialog(this);
        deleteDialog.getWindow();
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setContentView(R.layout.layout_popup);
        deleteDialog.setCancelable(true);

        TextView deleteTitle = (TextView) deleteDialog.findViewById(R.id.download_dialog_title);
        TextView deleteSubject = (TextView) deleteDialog.findViewById(R.id.download_dialog_msg);
        deleteTitle.setText(R.string.alerts_confimation_title);
        if(bookType == 0)
            deleteSubject.setText(R.string.alerts_sample_track_delete_message);
        if(bookType == 1)
            deleteSubject.setText(R.string.alert_full_track_delete_message);

        Button btnDelete = (Button) deleteDialog.findViewById(R.id.btn_positive);
        Button btnNoDelete = (Button) deleteDialog.findViewById(R.id.btn_nutral);
        Button btnCancel = (Button) deleteDialog.findViewById(R.id.btn_negative);

        btnDelete.setText(R.string.btn_positive);
        btnNoDelete.setVisibility(View.GONE);
        btnCancel.setText(R.string.btn_negative);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Same path as onCreate builds, used if dataDir was never set.
                if (dataDir == null) dataDir = getExternalFilesDir(".system data/SO/android/secured/"+bookName);

                // A player failure is printed and ignored, so the deletion still goes ahead; the
                // player is stopped and destroyed only while isPlaying() reports true.
                try {
                    if (getPlayer() != null && getPlayer().isPlaying()) {
                        getPlayer().stop();
                        getPlayer().destroy();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Only direct entries are removed, one File.delete() each; File.delete() fails on
                // a folder that is not empty, so nested folders and the directory itself stay.
                if(dataDir.isDirectory())
                {
                    String[] listings = dataDir.list();

                    for(int i=0; i< listings.length; i++)
                    {
                        File delFile = new File(dataDir, listings[i]);
                        delFile.delete();
                    }

                }
                database.deleteBook(bookName);
                // A plain new instance, not a started activity; only its cancelAllTasks and
                // clearNotifications are called.
                DownloadManagerNewActivity downloadTask = new DownloadManagerNewActivity();
                downloadTask.cancelAllTasks();
                downloadTask.clearNotifications();
                Toast.makeText(getApplicationContext(), R.string.toast_data_clean, Toast.LENGTH_SHORT).show();
                // The dialog is not dismissed here; onDestroy dismisses it through currentDialog.
                finish();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                deleteDialog.dismiss();
            }
        });

        deleteDialog.show();
        // Saved after show() so onDestroy can dismiss it; each new dialog replaces the earlier
        // reference.
        currentDialog = deleteDialog;
    }
    /**
     * index is the tapped position in chapters. Both download buttons first check isMediaRunning;
     * if media is running, they show a toast and finish the whole screen, and onDestroy dismisses
     * the dialog.
     */
    public void showDownloadDialog(final int index){

        final Dialog downloadDialog = new Dialog(this);
        downloadDialog.getWindow();
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadDialog.setContentView(R.layout.layout_popup);
        downloadDialog.setCancelable(true);

        TextView downloadTitle = (TextView) downloadDialog.findViewById(R.id.download_dialog_title);
        TextView downloadSubject = (TextView) downloadDialog.findViewById(R.id.download_dialog_msg);
        downloadTitle.setText("This Track is not downloaded.");
        downloadSubject.setText("Do you want to download it?");

        Button btnDownload = (Button) downloadDialog.findViewById(R.id.btn_positive);
        Button btnDownloadAll = (Button) downloadDialog.findViewById(R.id.btn_nutral);
        Button btnCancel = (Button) downloadDialog.findViewById(R.id.btn_negative);

        btnDownload.setText(R.string.btn_onlyThis);
        btnDownloadAll.setText(R.string.btn_all);
        btnCancel.setText(R.string.btn_cancel);
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (playbackChecker.isMediaRunning(ChapterListActivity.this)) {

                    Toast.makeText(getApplicationContext(),
                            R.string.toast_media_running, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // The chosen chapter goes to the downloader through the static
                    // setCurrentChapter, not an Intent extra, together with SINGLE_TRACK true and
                    // BOOK_TYPE; no book name is sent.
                    if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {

                        Intent intent = new Intent(getApplicationContext(), DownloadManagerNewActivity.class);
                        intent.putExtra(ExtraKeys.SINGLE_TRACK, true);
                        intent.putExtra(ExtraKeys.BOOK_TYPE, bookType);
                        setCurrentChapter(chapters.get(index));
                        intent.putExtra(ExtraKeys.SOURCE, "ChapterListActivity");
                        startActivity(intent);
                    } else
                        showMessage(ChapterListActivity.this, getResources().getString(R.string.warning_no_internet));

                    // Runs whether or not the network was available.
                    downloadDialog.dismiss();
                }

            }
        });


        btnDownloadAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                action = "update";
                if (playbackChecker.isMediaRunning(ChapterListActivity.this)) {

                    Toast.makeText(getApplicationContext(),
                            R.string.toast_media_running, Toast.LENGTH_SHORT).show();
                    finish();
                } else if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), DownloadManagerNewActivity.class);
                    intent.putExtra(ExtraKeys.SINGLE_TRACK, false);
                    intent.putExtra(ExtraKeys.BOOK_NAME, bookName);

                    startActivity(intent);
                    downloadDialog.dismiss();
                } else {
                    downloadDialog.dismiss();
                    showMessage(ChapterListActivity.this, getResources().getString(R.string.warning_no_internet));

                }
            }
        });


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                downloadDialog.dismiss();
            }
        });

        downloadDialog.show();
        currentDialog = downloadDialog;
    }
    /**
     * Returns the service reference captured from MainActivity.musicPlayer when this object was
     * built.
     */
    public IMusicPlayerService getPlayer() {
        return player;
    }

    public Chapter getCurrentChapter() {
        return currentChapter;
    }

    /**
     * Static so the downloader-bound chapter can be set without an instance; the value stays after
     * this activity is gone.
     */
    public static void setCurrentChapter(Chapter chapter) {
        currentChapter = chapter;
    }

    /**
     * Static helper that takes the activity explicitly, for use from the anonymous listeners.
     */
    private static void showMessage(ChapterListActivity activity, String message) {
        activity.showSnackbar(message);
    }

    /**
     * Needs toolbar from onCreate and a non-null source, and runs only when chapters were found.
     * For example, source "downloadmanageractivity" gives "Click to download"; any other source
     * gives "Select a track to play", because "Track".toLowerCase() yields "track".
     */
    public void setupToolbar()
    {
        backButton = (ImageButton) findViewById(R.id.title_back_button);
        menuButton = (ImageButton) findViewById(R.id.title_menu_button);
        if(source.equalsIgnoreCase("DownloadManagerActivity"))
            toolbar.setTitle("Click to download");
        else
            toolbar.setTitle("Select a " + "Track".toLowerCase() + " to play");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Compared with equals, so it is case-sensitive, unlike the title check; for-result
        // callers get no menu button, and onCreateOptionsMenu also returns false for them.
        if(source.equals(ExtraKeys.SOURCE_FOR_RESULT))
            menuButton.setVisibility(View.INVISIBLE);
        else {
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOptionsMenu();
                }
            });
        }
    }

    /**
     * Anchored to listLayout.
     */
    private void showSnackbar(String text) {
        final int duration = Snackbar.LENGTH_SHORT;
        Snackbar.make(listLayout, text, duration).show();
    }


    /**
     * With source "DownloadManagerActivity", getChaptersByBookAndStatus(bookName, 0) returns only
     * status-0 chapters, which are the ones the tap handler treats as not downloaded; any other
     * source lists the whole book. On a null result, chapters and the adapter keep their old
     * contents.
     */
    public void loadChapters()
    {
        if(source.equalsIgnoreCase("DownloadManagerActivity"))
            chapterItems = database.getChaptersByBookAndStatus(bookName, 0);
        else
            chapterItems = database.getChaptersByBook(bookName);

        if (chapterItems != null) {
            // Clearing and then adding keeps the same list object that the click handler indexes
            // into.
            if (chapters != null)
                chapters.clear();
            chapters.addAll(Arrays.asList(chapterItems));
            // Assigning both fields in one statement keeps the identity check in onDestroy true
            // for the adapter this screen built last.
            currentAdapter = chapterAdapter = new ChapterListAdapter(this, R.layout.chapterlist_row_layout, chapters);
            listView.setAdapter(chapterAdapter);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);


    }

    /**
     * The views, chapters list, database, source and bookName must all be set before loadChapters
     * runs, since it reads every one of them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_layout);

        toolbarBinder = new ToolbarHelper();
        toolbar = toolbarBinder.setupToolbar(this, R.id.toolbar_home);

        listView = (ListView) findViewById(R.id.list);
        chapters = new ArrayList<Chapter>();
        playbackChecker = new StorageChecker();
        intent = getIntent();
        database = new AudioBookDbHelper(this);
        listLayout = (RelativeLayout) findViewById(R.id.layoutList);

        playingIndex = intent.getIntExtra(ExtraKeys.PLAYLISTPOSITION, -1);
        source = intent.getStringExtra(ExtraKeys.SOURCE);

        bookType = intent.getIntExtra(ExtraKeys.BOOK_TYPE, 0);
        // Example: bookType 1 with no BOOKNAME extra gives the paid book name; a BOOKNAME extra
        // overrides either choice.
        if (bookType == 0)
            bookName = getResources().getString(R.string.demo_book_name);
        else
            bookName = getResources().getString(R.string.paid_book_name);
        // The player's playlist button sends the name of the book it plays instead of BOOK_TYPE.
        if (intent.hasExtra(ExtraKeys.BOOKNAME)) bookName = intent.getStringExtra(ExtraKeys.BOOKNAME);

        // Built from the final bookName, so a BOOKNAME override also changes the folder.
        if (dataDir == null) dataDir = getExternalFilesDir(".system data/SO/android/secured/"+bookName);

        // onResume calls loadChapters too, so the first resume loads the list a second time.
        loadChapters();
        if (chapterItems != null)
        {
            setupToolbar();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                    ready = true;
                    if (ready == true) {
                        try {
                            // A non-zero status counts as playable; 0 leads to the download path.
                            // The status is read a second time only for the log.
                            if (database.getChapterStatus(chapters.get(position).getId()) != 0) {
                                Log.d("ChapterListActivity", "chapter status"+database.getChapterStatus(chapters.get(position).getId()));

                                try {

                                    // A RemoteException from these repeat calls is printed, and
                                    // the tap still goes on to enqueue.
                                    if (getPlayer().isRepeatOn()) {
                                        getPlayer().setRepeat(false);
                                        getPlayer().cycleRepeatMode();
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }

                                boolean currentlyRunning = false;
                                // Only worked out when the caller passed no PLAYLISTPOSITION, which
                                // defaults to -1. The getTrackDetails() layout, as read here and in
                                // the menu, is [0] position, [1] track name, [2] book name, [3]
                                // title, [4] details.
                                if (playingIndex == -1) {
                                    // Example: if details[2] equals bookName and details[1] equals
                                    // the tapped chapter's name, both ignoring case, IS_CONTINUE
                                    // is sent as true; any other case sends false.
                                    if (getPlayer().isPlaylistReady() && getPlayer().isChapterReady()) {
                                        String[] playingTodate = getPlayer().getTrackDetails();
                                        if (playingTodate != null) {
                                            if (bookName.equalsIgnoreCase(playingTodate[2])
                                                    && chapters.get(position).getName().equalsIgnoreCase(playingTodate[1])) {
                                                currentlyRunning = true;
                                            } else {
                                                currentlyRunning = false;
                                            }
                                        }
                                    }
                                }

                                // Enqueues the tapped chapter with zero for the four numeric
                                // arguments; a false result starts nothing and shows a playlist
                                // error toast.
                                if (getPlayer().enqueue(bookName, chapters.get(position).getName(), 0L, 0L, 0, 0)) {
                                    intent = new Intent(getApplicationContext(), MusicPlayerActivity.class);
                                    intent.putExtra(ExtraKeys.CHAPTER_POSITION, position);
                                    intent.putExtra(ExtraKeys.BOOK_NAME, bookName);
                                    intent.putExtra(ExtraKeys.SOURCE, "ChapterListActivity");
                                    intent.putExtra(ExtraKeys.IS_CONTINUE, currentlyRunning);
                                    // For-result callers get result code 1 with this same intent,
                                    // which carries the chapter data, and MusicPlayerActivity is
                                    // not started from here.
                                    if (source.equals(ExtraKeys.SOURCE_FOR_RESULT)) {
                                        setResult(1, intent);
                                        finish();
                                        return;
                                    }
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getApplicationContext(), R.string.toast_playlist_error, Toast.LENGTH_SHORT).show();
                                }

                            }
                            else{
                                // A non-null DownloadManagerActivity.trackTask is read as a
                                // download in progress, so no second download is offered.
                                if(DownloadManagerActivity.trackTask == null){
                                    showDownloadDialog(position);
                                }
                                else
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_dowload_in_progress), Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (RemoteException e) {
                            // A RemoteException anywhere in the tap is printed, and the tap does
                            // nothing more.
                            e.printStackTrace();
                        }
                    }
                    else {
                        Toast.makeText(getApplicationContext(), R.string.toast_audioBookError, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // The toolbar and click listener are never set up on this path; the message depends on
            // source, and the screen finishes.
            if(source.equalsIgnoreCase("DownloadManagerActivity"))
                Toast.makeText(getApplicationContext(), "All Tracks are up-to-date.", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getApplicationContext(), "No Tracks found. Please use 'Download' menu to download data.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no menu; otherwise the shared menu resource is inflated without
        // its delete-images item.
        if (source.equals(ExtraKeys.SOURCE_FOR_RESULT))
            return false;
        else {
            getMenuInflater().inflate(R.menu.menu_booklist_layout, menu);
            menu.removeItem(R.id.menu_delete_images);
            return true;
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        Log.d("DESTROYED","ChapterList Destroyed");
        // The service's static reference must not keep this destroyed screen alive.
        if (currentAdapter == chapterAdapter) currentAdapter = null;
        System.gc();
        // Closes whichever dialog was shown last, including one left open when a button called
        // finish().
        if(currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_currently_playing:
                try {
                    // Reads MainActivity.musicPlayer directly, not the field captured at
                    // construction; chapter position, book, title and details come from indexes 0,
                    // 2, 3 and 4 of getTrackDetails().
                    if (MainActivity.musicPlayer.isPlaylistReady()) {
                        String[] playingTodate = MainActivity.musicPlayer.getTrackDetails();
                        if (playingTodate != null) {
                            Intent i = new Intent(getApplicationContext(), MusicPlayerActivity.class);
                            i.putExtra(ExtraKeys.CHAPTER_POSITION, Integer.parseInt(playingTodate[0]));
                            i.putExtra(ExtraKeys.BOOK_NAME, playingTodate[2]);
                            i.putExtra(ExtraKeys.TRACK_TITLE, playingTodate[3]);
                            i.putExtra(ExtraKeys.TRACK_DETAILS, playingTodate[4]);
                            i.putExtra(ExtraKeys.SOURCE, ExtraKeys.SOURCE_NOW_PLAYING);
                            startActivity(i);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.toast_no_chapter, Toast.LENGTH_SHORT).show();

                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return true;
            case R.id.menu_delete:
                showDeleteDialog();
                return true;
            case R.id.menu_images:
                startActivity(new Intent(getApplicationContext(), ImageGridActivity.class));
                return true;
            case R.id.menu_highlights:
                // Passes AppConstants.Books.DEFAULT_BOOK rather than this screen's bookName.
                intent = new Intent(getApplicationContext(), ExpandableHighlightListActivity.class);
                //adding extra parameter which is to be sent to other activity.
                intent.putExtra(ExtraKeys.BOOK_NAME, AppConstants.Books.DEFAULT_BOOK);
                intent.putExtra(ExtraKeys.SOURCE, "ChapterListActivity");
                startActivity(intent);

                return true;
            case R.id.menu_bookmarks:
                // No book name is passed, only the source tag.
                intent = new Intent(getApplicationContext(), ExpandableBookmarkListActivity.class);
                intent.putExtra(ExtraKeys.SOURCE, "ChapterListActivity");
                startActivity(intent);
                return true;
            case R.id.menu_home:
                intent = new Intent(getApplicationContext(), MainActivity.class);
                // CLEAR_TOP removes the activities above an existing MainActivity in the task, and
                // finish() also closes this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Pairs with the registration in onResume, so both receivers run only while the screen is
     * resumed; unregistering a receiver that was never registered would throw
     * IllegalArgumentException.
     */
    @Override
    public void onPause() {
        super.onPause();

        unregisterReceiver(updateReceiver);
        unregisterReceiver(downloadUpdateReceiver);

    }

    /**
     * Registers both receivers for the same action, then reloads the list so downloads or
     * deletions made while the screen was away appear.
     */
    @Override
    public void onResume() {

        super.onResume();

        // Register broadcast receiver
        registerReceiver(updateReceiver, new IntentFilter("com.renmebex.trikaal_sandhya_demo.updateui"));
        registerReceiver(downloadUpdateReceiver, new IntentFilter("com.renmebex.trikaal_sandhya_demo.updateui"));

        loadChapters();

    }

}
