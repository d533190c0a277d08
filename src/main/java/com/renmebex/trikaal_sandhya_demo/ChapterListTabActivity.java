/*
 * Shows one audiobook's content in two swipeable tabs, chapters and images, and lets the user jump
 * to other screens or wipe the book's local data. onCreate reads the sending-screen and book-type
 * extras, picks the book name, offers an image download when none is stored, and links the
 * TabLayout and ViewPager in both directions. The options menu routes to home, bookmarks,
 * highlights, the loaded track or the delete dialogs. Deletion stops the shared player, empties
 * the book's data directory, removes its database record and can start image clearing. The latest
 * delete dialog is kept in a field so onDestroy can dismiss it.
 */
package com.renmebex.trikaal_sandhya_demo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renmebex.trikaal_sandhya_demo.images.ImageXmlDownloaderActivity;
import com.renmebex.trikaal_sandhya_demo.musicplayer.MusicPlayerActivity;

import java.io.File;

import unnamed.AppConstants;
import unnamed.AudioBookDbHelper;
import unnamed.BaseActivity;
import unnamed.ImageDownloadDialog;
import unnamed.IMusicPlayerService;
import unnamed.TabPagerAdapter;

public class ChapterListTabActivity extends BaseActivity {
    public int bookType;
    public String bookName;
    public String sourceName = "";
    public File dataDir;
    /**
     * Read once when the activity object is built, so a later change to MainActivity.musicPlayer
     * does not reach this field; the currently-playing menu item reads MainActivity.musicPlayer
     * directly instead.
     */
    public IMusicPlayerService player = MainActivity.musicPlayer;
    /**
     * Created with this activity as its context during construction, before onCreate runs.
     */
    public AudioBookDbHelper bookManager = new AudioBookDbHelper(this);
    public Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tab_view);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // A zero inset removes the gap between the navigation icon and the title.
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setVisibility(View.VISIBLE);
        // Zero elevation drops the action bar's shadow.
        getSupportActionBar().setElevation(0.0F);

        sourceName = getIntent().getStringExtra(AppConstants.ExtraKeys.EXTRA_SENDING_ACTIVITY);
        // 0 selects the demo book, anything else the paid one
        bookType = getIntent().getIntExtra(AppConstants.ExtraKeys.BOOK_TYPE, 0);
        // For example, BOOK_TYPE 0 or a missing extra gives the demo name, while 1 or any other
        // value gives the paid name.
        bookName = (bookType == 0) ? getResources().getString(R.string.demo_book_name) : getResources().getString(R.string.paid_book_name);

        // The check always uses the paid book name, whatever bookType is.
        showUpdateImagesDialog(getResources().getString(R.string.paid_book_name));


        final TabLayout tabLayout = findViewById(R.id.tab_layout);


        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setText(getResources().getString(R.string.title_chapters_tab));
        tabLayout.addTab(tab1);

        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText(getResources().getString(R.string.title_images_tab));
        tabLayout.addTab(tab2);

        final ViewPager viewPager = findViewById(R.id.pager);
        // The adapter gets the tab count, two here, so the pager has one page per tab.
        final TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        // Swipes move the tab indicator through this listener, and the listener below turns tab
        // taps into page changes, keeping both views in step.
        viewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // When opened from the history screen, returning false shows no options menu at all.
        if(sourceName.equals(AppConstants.ExtraKeys.EXTRA_SENDING_ACTIVITY_HISTORY)){
            return false;
        }
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_booklist_layout, menu);
        // The Images tab shows the images here.
        menu.removeItem(R.id.menu_images);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        int id = item.getItemId();


        // Handle item selection
        switch (id) {

            case R.id.menu_home:
                intent = new Intent(getApplicationContext(), MainActivity.class);
                // With CLEAR_TOP, a MainActivity already on the back stack is brought forward and
                // the screens above it are removed; finishing this one also drops it from the
                // stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;

            case R.id.menu_delete:
                showDeleteDialog();
                return true;

            case R.id.menu_delete_images:
                showDeleteImagesDialog();
                return true;

            case R.id.menu_bookmarks:
                intent = new Intent(getApplicationContext(), ExpandableBookmarkListActivity.class);
                intent.putExtra(AppConstants.ExtraKeys.EXTRA_SENDING_ACTIVITY, "ChapterListTabActivity");
                startActivity(intent);
                return true;

            case R.id.menu_highlights:
                intent = new Intent(getApplicationContext(), ExpandableHighlightListActivity.class);
                // The highlights screen gets the paid book-type constant under the chapter-title
                // key, independent of bookType.
                intent.putExtra(AppConstants.ExtraKeys.CHAPTER_TITLE, AppConstants.BookTypes.PAID);
                intent.putExtra(AppConstants.ExtraKeys.EXTRA_SENDING_ACTIVITY, "ChapterListTabActivity");
                startActivity(intent);
                return true;

            case R.id.menu_currently_playing:
                try {
                    // isPlaylistReady serves as the "a chapter is loaded" test. The playlist layout
                    // read below is [0] type as an integer string, [2] title, [3] path, [4] last
                    // played time; index 1 is not used.
                    if (MainActivity.musicPlayer.isPlaylistReady()) {
                        String[] playList = MainActivity.musicPlayer.getTrackDetails();
                        if (playList != null) {
                            intent = new Intent(getApplicationContext(), MusicPlayerActivity.class);
                            intent.putExtra(AppConstants.ExtraKeys.SELECTED_CHAPTERS, Integer.parseInt(playList[0]));
                            intent.putExtra(AppConstants.ExtraKeys.CHAPTER_TITLE, playList[2]);
                            intent.putExtra(AppConstants.ExtraKeys.ABS_PATH, playList[3]);
                            intent.putExtra(AppConstants.ExtraKeys.LAST_PLAYED_TIME, playList[4]);
                            intent.putExtra(AppConstants.ExtraKeys.EXTRA_SENDING_ACTIVITY, AppConstants.ExtraKeys.EXTRA_SENDING_ACTIVITY_COMMON);
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.toast_no_chapter, Toast.LENGTH_SHORT).show();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds the shared popup layout as a confirmation with the image-delete checkbox shown and
     * the neutral button hidden. The message is set only for bookType 0 or 1; any other value
     * leaves the layout's default text.
     */
    public void showDeleteDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_popup);
        dialog.setCancelable(true);

        // The directory sits under the app's external files area in a folder named after the book,
        // and is resolved once and then reused by later calls.
        if (dataDir == null) {
            dataDir = getExternalFilesDir(".system data/SO/android/secured/" + bookName);
        }

        TextView dialogTitle = dialog.findViewById(R.id.download_dialog_title);
        TextView dialogMsg = dialog.findViewById(R.id.download_dialog_msg);
        final CheckBox deleteImagesCheckBox = dialog.findViewById(R.id.checkbox_deleteimage);
        deleteImagesCheckBox.setVisibility(View.VISIBLE);
        dialogTitle.setText(R.string.alerts_confimation_title);
        if (bookType == 0) {
            dialogMsg.setText(R.string.alerts_sample_track_delete_message);
        }
        if (bookType == 1) {
            dialogMsg.setText(R.string.alert_full_track_delete_message);
        }

        Button positiveButton = dialog.findViewById(R.id.btn_positive);
        Button neutralButton = dialog.findViewById(R.id.btn_nutral);
        Button negativeButton = dialog.findViewById(R.id.btn_negative);
        positiveButton.setText(R.string.btn_positive);
        neutralButton.setVisibility(View.GONE);
        negativeButton.setText(R.string.btn_negative);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataDir == null) {
                    dataDir = getExternalFilesDir(".system data/SO/android/secured/" + bookName);
                }
                try {
                    // The player is stopped and destroyed only when it exists and has a playlist
                    // loaded; any exception here is printed and the deletion still goes on.
                    if (getPlayer(ChapterListTabActivity.this) != null && getPlayer(ChapterListTabActivity.this).isPlaylistReady()) {
                        getPlayer(ChapterListTabActivity.this).stop();
                        getPlayer(ChapterListTabActivity.this).destroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the directory's direct entries are deleted; the directory itself is kept.
                if (dataDir.isDirectory()) {
                    String[] children = dataDir.list();
                    for (int i = 0; i < children.length; i++) {
                        new File(dataDir, children[i]).delete();
                    }
                }
                // The record is removed by book name, so it must match the name the chapter list
                // was stored under.
                getBookManager(ChapterListTabActivity.this).deleteBook(bookName);
                DownloadManagerNewActivity downloadManager = new DownloadManagerNewActivity();
                downloadManager.cancelAllTasks();
                downloadManager.clearNotifications();

                // When the box is ticked, image clearing for the paid book is handed to
                // ImageXmlDownloaderActivity with the clearImages action, the same request the
                // separate delete-images dialog sends.
                if(deleteImagesCheckBox.isChecked()){
                    startActivity(new Intent(getApplicationContext(), ImageXmlDownloaderActivity.class).putExtra("intentAction", "clearImages").putExtra("selectedBookName", getResources().getString(R.string.paid_book_name)));
                }

                Toast.makeText(getApplicationContext(), R.string.toast_data_clean, Toast.LENGTH_SHORT).show();
                // The dialog is not dismissed here; finishing leads to onDestroy, which dismisses
                // it through the stored field.
                finish();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // Keeping the reference lets onDestroy close the dialog, since a dialog still showing when
        // its activity is destroyed leaks its window.
        this.dialog = dialog;
    }


    /**
     * The Dialog created here is handed to ImageDownloadDialog and later dismissed by the positive
     * click handler; no negative-button handler is passed.
     */
    public final void showUpdateImagesDialog(String selectedBookName) {

        // offer the image download only when no images are stored for the book yet
        if (bookManager.getImagesByBook(selectedBookName) == null) {

            ImageDownloadDialog imageDownloadDialog = new ImageDownloadDialog(ChapterListTabActivity.this);
            final Dialog alertDialog = new Dialog(this);

            imageDownloadDialog.show(
                    null,
                    getResources().getString(R.string.alert_image_title),
                    getResources().getString(R.string.alertButtonPositive),
                    null,
                    getResources().getString(R.string.alertButtonNegative),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The book name is passed on with the updateImages action so
                            // ImageXmlDownloaderActivity knows which book to fetch images for; the
                            // parameter is captured by the anonymous listener, so it must stay
                            // effectively final.
                            startActivity(new Intent(getApplicationContext(), ImageXmlDownloaderActivity.class).putExtra("intentAction", "updateImages").putExtra("selectedBookName", selectedBookName));
                            alertDialog.dismiss();
                        }
                    }, null, null, alertDialog);
        }
    }

    /**
     * Unlike the update dialog, this one is shown every time, with no check for stored images, and
     * its confirm action always targets the paid book.
     */
    public final void showDeleteImagesDialog() {

        ImageDownloadDialog imageDownloadDialog = new ImageDownloadDialog(ChapterListTabActivity.this);
        final Dialog alertDialog = new Dialog(this);

        imageDownloadDialog.show(
                "Confirm Action",
                "Do you want to delete all images ?",
                "Okay",
                null,
                "Cancel",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getApplicationContext(), ImageXmlDownloaderActivity.class).putExtra("intentAction", "clearImages").putExtra("selectedBookName", getResources().getString(R.string.paid_book_name)));
                        alertDialog.dismiss();
                    }
                }, null, null, alertDialog);

    }

    /**
     * Static accessors let the anonymous click listeners reach this instance's player and database
     * helper through the outer activity reference.
     */
    public static IMusicPlayerService getPlayer(ChapterListTabActivity activity) {
        return activity.player;
    }

    public static AudioBookDbHelper getBookManager(ChapterListTabActivity activity){
        return activity.bookManager;
    }

    /**
     * Only the dialog stored by showDeleteDialog is dismissed here, and only when it exists and is
     * still showing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
