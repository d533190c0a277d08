/*
 * Lists the user's bookmarks in an expandable list, one group for the sample book and one for the
 * full book, and plays a bookmark when its row is tapped. Each onResume runs populateList, which
 * reads both books through loadGroups and installs a fresh BookmarkListAdapter, or closes the
 * activity when no bookmark is found. A tap queues the row's Bookmark on the shared music player
 * service. It then either returns the bookmark's details to the caller or opens
 * MusicPlayerActivity, as the launch intent's source extra decides. deleteBookmarksfromExpanded
 * confirms through a dialog, stops playback of the deleted bookmark and rebuilds the list.
 */
package com.renmebex.trikaal_sandhya_demo;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.renmebex.trikaal_sandhya_demo.musicplayer.MusicPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppConstants;
import unnamed.AudioBookDbHelper;
import unnamed.BaseActivity;
import unnamed.Bookmark;
import unnamed.BookmarkListAdapter;
import unnamed.IMusicPlayerService;
import unnamed.TimeConverter;
import unnamed.ToolbarHelper;

public class ExpandableBookmarkListActivity extends BaseActivity
{

    /**
     * Database helper created in onCreate; loadGroups, the click handler and the delete dialog all
     * read or change bookmarks through it.
     */
    public AudioBookDbHelper bookmarkStore;
    /**
     * Starts as the launch intent's book extra and is replaced on each tap by the name looked up
     * from the tapped bookmark's book id.
     */
    public String bookName;
    public ExpandableListView lv;
    /**
     * Source extra from the launch intent; the value SOURCE_FOR_RESULT makes a tap return a result
     * instead of starting the player.
     */
    public String caller;
    public Intent i;
    /**
     * Group title to bookmarks, rebuilt by every loadGroups call; a title gets an entry here only
     * when its list is non-empty, while listDataHeader keeps the display order.
     */
    public HashMap<String, List<Bookmark>> listDataChild;
    public List<String> listDataHeader;
    /**
     * Id of the bookmark last tapped or confirmed for deletion.
     */
    public int selectedId;
    public ImageButton backButton;
    public ImageButton menuButton;
    public TextView titleView;
    /**
     * Kept in a field so onDestroy can dismiss it if it is still showing.
     */
    public Dialog popupDialog;
    public BookmarkListAdapter adapter;
    public ToolbarHelper toolbarHelper;
    /**
     * Copied from MainActivity.musicPlayer once, when this activity object is created, so a later
     * change to that static field is not seen here.
     */
    public IMusicPlayerService mp = MainActivity.musicPlayer;

    /**
     * Static accessor the anonymous listeners use to reach the mp field; it hands back whatever
     * was copied, null included.
     */
    public static IMusicPlayerService getPlayer(ExpandableBookmarkListActivity activity) {
        return activity.mp;
    }
    /**
     * Stores the position as the group to reopen after the next rebuild and returns that same
     * position.
     */
    public static int setExpandedGroup(ExpandableBookmarkListActivity activity, int groupPosition){
        activity.expandedGroup=groupPosition;
        return groupPosition;
    }
    // Group to expand when the list is (re)built, -1 for none
    public int expandedGroup=-1;
    /**
     * Prepares the group list and the child lists from the bookmarks of the sample and the full book.
     */
    public final void loadGroups()
    {
        // preparing list data
        listDataHeader = new ArrayList<String>();
        // New collections on each call, so a rebuild never keeps titles or bookmarks from an
        // earlier load.
        listDataChild = new HashMap<String, List<Bookmark>>();

        // Adding child data
        List<Bookmark> demo = new ArrayList<Bookmark>();
        List<Bookmark> paid = new ArrayList<Bookmark>();
        // Both reads use the book names from string resources, and either may give null, which
        // every later step checks.
        Bookmark[] demoBookmarks= bookmarkStore.getBookmarksByBook(getResources().getString(R.string.demo_book_name));
        Bookmark[] paidBookmarks=bookmarkStore.getBookmarksByBook(getResources().getString(R.string.paid_book_name));
        // A title is added for any non-null array, so Sample comes before Full when both are
        // present. Example: demo gives 2 bookmarks and paid gives null, so the titles are [Sample
        // Tracks], the map holds 2 under Sample Tracks and expandedGroup becomes 0.
        if(demoBookmarks!=null)
            listDataHeader.add("Sample Tracks");
        // When the full book gives null, expandedGroup is forced to 0, which replaces the group
        // the user last opened.
        if(paidBookmarks!=null)
            listDataHeader.add("Full Tracks");
        else /* no full track bookmarks : expand the first group */
            expandedGroup=0;
        if (demoBookmarks!=null){
            for(int i=0;i<demoBookmarks.length;i++)
            {
                demo.add(demoBookmarks[i]);
            }
           // Only a non-empty list goes into the map, so populateList treats empty and null
           // results alike.
           if(demo.size()>0)
            listDataChild.put("Sample Tracks",demo);
        }
        if(paidBookmarks!=null){
            for (int i=0; i<paidBookmarks.length;i++){
                paid.add(paidBookmarks[i]);
            }
            if (paid.size()>0)
                listDataChild.put("Full Tracks",paid);
        }
    }
    /**
     * Populate the expandable list view with data
     */
    public void populateList()
    {
        loadGroups(); //Load and prepare the data
        // An empty map means neither group has a bookmark; otherwise a new adapter replaces the
        // old one, dropping its expansion state, so the stored expandedGroup is reopened.
        if(!listDataChild.isEmpty())
        {
            adapter = new BookmarkListAdapter(this, listDataHeader, listDataChild);
            // setting list adapter
            lv.setAdapter(adapter);

            if(expandedGroup!=-1)
            lv.expandGroup(expandedGroup);

        }
        else {
            // With nothing to show the activity closes itself; this path can run from onResume as
            // well as after a deletion.
            Toast.makeText(getApplicationContext(),"No Bookmarks Found",Toast.LENGTH_SHORT).show();
            System.gc();
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    /**
     * Sets up the views, the database helper and the two list listeners. The list data is loaded
     * later by onResume, which the lifecycle runs after onCreate, so lv is already found when
     * populateList uses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d("BookmarkListActivity","ACTIVITY STARTED");
        // The layout must be set before any findViewById below.
        setContentView(R.layout.expandable_list_layout);

        toolbarHelper=new ToolbarHelper();
        toolbarHelper.setupToolbar(this,R.id.toolbar_home);
        bookmarkStore = new AudioBookDbHelper(this);
        i = getIntent();
        new ArrayList<>();
        bookName=i.getStringExtra(AppConstants.ExtraKeys.bookFileKey);
        caller =i.getStringExtra(AppConstants.ExtraKeys.sourceKey);

        getExternalFilesDir(".system data/SO/android/secured").getAbsolutePath();
        bookmarkStore.getBookmarks();
        lv = (ExpandableListView) findViewById(R.id.lvExp);
        setupTitleBar();
        lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView parent,final View v, int groupPosition, int childPosition, long id)
            { //Callback method of custom ListView when bookmark is clicked
                try
                {
                    String chapterName;
                    String bookmarkChapter;
                    String time;
                    // When repeat is on, it is switched off and single-track repeat toggled before
                    // the bookmark is queued; these service calls can throw, which the general
                    // catch below handles.
                    if(getPlayer(ExpandableBookmarkListActivity.this).isRepeatOn())
                    {
                        getPlayer(ExpandableBookmarkListActivity.this).setRepeat(false);
                        getPlayer(ExpandableBookmarkListActivity.this).toggleSingleTrackRepeat();
                    }
                    // The row's tag carries the Bookmark; only its id, chapter name and book id
                    // are taken from it.
                    Bookmark bookmark=(Bookmark)v.getTag();
                    selectedId=bookmark.getId();
                     bookmarkChapter=bookmark.getChapterName();
                     // Chapter name and time are read from the row's own TextViews, so the time
                     // text shown there must stay in a form TimeConverter.parseTime accepts.
                     chapterName= ((TextView)v.findViewById(R.id.TextViewChapterName)).getText().toString();
                     time= ((TextView)v.findViewById(R.id.TextViewBookmarkPt)).getText().toString();
                    // The book name is looked up again from the bookmark's book id, so the launch
                    // extra plays no part in playback.
                    bookName=bookmarkStore.getBookName(bookmark.getBookId());
                    boolean playerready;
                    TimeConverter c = new TimeConverter();
                    // The displayed time becomes the start position in milliseconds.
                    long timeinMillis=c.parseTime(time);
                    // Arguments are book, chapter, start in ms, stop 0, then -1 in the slot the
                    // highlight list fills with its highlight id, and the bookmark id last; false
                    // leads to the playlist error toast.
                    playerready = getPlayer(ExpandableBookmarkListActivity.this).enqueue(bookName, chapterName, timeinMillis, 0L, -1,selectedId);
                    if (playerready)
                    {
                        // The intent targets MusicPlayerActivity in both branches, but in the
                        // result branch it only carries data back through setResult.
                        Intent intent = new Intent(getApplicationContext(), MusicPlayerActivity.class);
                        if(caller.equals(AppConstants.ExtraKeys.SOURCE_FOR_RESULT)) //return the clicked bookmark's details to the caller
                        {
                            intent.putExtra(AppConstants.ExtraKeys.BOOKMARK_TIME,time);
                            intent.putExtra(AppConstants.ExtraKeys.chapterKey, bookmarkChapter);
                            intent.putExtra(AppConstants.ExtraKeys.sourceKey , "BookmarkListActivity");
                            intent.putExtra(AppConstants.ExtraKeys.CHAPTER_NAME,chapterName);
                            intent.putExtra(AppConstants.ExtraKeys.P_BOOKNAME, bookName);
                            // Result code 2 here, where the highlight list returns 3.
                            setResult(2, intent);
                            finish();
                        }
                        else {
                            intent.putExtra(AppConstants.ExtraKeys.sourceKey, "BookmarkListActivity-Menu"); //Otherwise open the player with it
                            intent.putExtra(AppConstants.ExtraKeys.chapterKey, bookmarkChapter);
                            intent.putExtra(AppConstants.ExtraKeys.CHAPTER_NAME, chapterName);
                            intent.putExtra(AppConstants.ExtraKeys.BOOKMARK_TIME, time);
                            intent.putExtra(AppConstants.ExtraKeys.P_BOOKNAME, bookName);
                            startActivity(intent);
                        }
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(),getString(R.string.toast_error_building_playlist),Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception ex)
                {
                    // Any exception in the handler ends here with a log line and a toast, and the
                    // list stays open.
                    Log.d("BookmarkListActivity", "EXCEPTION : " + ex.getMessage());
                    Toast.makeText(getApplicationContext(),"Unexpected Error Occured.",Toast.LENGTH_SHORT).show();
                }

                // Returning false reports the click to the ExpandableListView as not handled.
                return false;
            }

        });
        // Records each group the user opens so the next populateList, for example after returning
        // from the player, reopens it.
        lv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                setExpandedGroup(ExpandableBookmarkListActivity.this,groupPosition);
            }
        });
    }


    /**
     * Shows a pop-up dialog to delete selected bookmark from database.
     * @param v - View which calls this method
     */
    public void deleteBookmarksfromExpanded(final View v)
    {
        // A new Dialog is built on each call and replaces the reference to any earlier one.
        popupDialog = new Dialog(this);
        popupDialog.getWindow();
        // Window features have to be requested before setContentView, as Android requires.
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(R.layout.layout_popup);
        popupDialog.setCancelable(true);
        TextView popTitle = (TextView)popupDialog.findViewById(R.id.download_dialog_title);
        TextView popMsg = (TextView)popupDialog.findViewById(R.id.download_dialog_msg);

        popTitle.setText("Confirm Deletion");
        popMsg.setText("Do you really want to delete this Bookmark?");
        Button positive = (Button)popupDialog.findViewById(R.id.btn_positive);
        Button nutral = (Button)popupDialog.findViewById(R.id.btn_nutral);
        Button negative = (Button)popupDialog.findViewById(R.id.btn_negative);
        positive.setText("Delete");
        negative.setText("Cancel");
        // The layout's third button is removed from the layout, leaving only Delete and Cancel.
        nutral.setVisibility(View.GONE);
        positive.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v0)
            {
                // v is the row passed to this method; its tag must be the Bookmark to delete.
                Bookmark bookmark=(Bookmark)v.getTag();
                selectedId=bookmark.getId();
                // The player is stopped and destroyed only when a playlist is ready and the
                // player's bookmark id is not -1 and equals the deleted one; a RemoteException is
                // printed and the deletion still goes ahead.
                if(getPlayer(ExpandableBookmarkListActivity.this)!=null){
                    try {
                        if (getPlayer(ExpandableBookmarkListActivity.this).isPlaylistReady()) {
                            if (getPlayer(ExpandableBookmarkListActivity.this).getBookmarkId() != -1) {
                                if (getPlayer(ExpandableBookmarkListActivity.this).getBookmarkId() == selectedId) {
                                    getPlayer(ExpandableBookmarkListActivity.this).stop();
                                    getPlayer(ExpandableBookmarkListActivity.this).destroy();
                                    Log.d("**Bookmarks**", "Bookmarks stopped");
                                }
                            }

                        }
                    }catch(RemoteException er){er.printStackTrace();}
                }
                bookmarkStore.deleteBookmark(bookmark.getId());
                Toast.makeText(getApplicationContext(),"Bookmark deleted",Toast.LENGTH_SHORT).show();
                // With bookmarks left, the list is rebuilt and populateList can still finish the
                // activity if neither book has any; with none left the activity finishes directly.
                if(bookmarkStore.getBookmarkCount()>0)
                {
                    listDataHeader.clear();
                    listDataChild.clear();
                   populateList();
                    adapter.notifyDataSetChanged();

                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Bookmarklist empty .",Toast.LENGTH_SHORT).show();
                    System.gc();
                    finish();
                }
                // Dismissed on both paths, also after finish has been requested.
                popupDialog.dismiss();
            }
        });
        negative.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupDialog.dismiss();
            }
        });

        popupDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed so its window does not outlive the activity.
        if(popupDialog!=null && popupDialog.isShowing())
        {
            popupDialog.dismiss();
        }
        Log.d("DESTROYED", "Bookmark list Destroyed");
        System.gc();
    }
    /**
     * Rebuilds the list every time the activity comes to the foreground, including the first
     * start, so changes made on other screens show up; it may finish the activity here.
     */
    public void onResume()
    {
        super.onResume();
        populateList();
    }
    /**
     * Fills the shared title bar: back acts like the system back key, and the menu button is
     * hidden with INVISIBLE, so it still takes its space.
     */
    public void setupTitleBar()
    {
        backButton= (ImageButton)findViewById(R.id.title_back_button);
        menuButton = (ImageButton)findViewById(R.id.title_menu_button);
        titleView = (TextView) findViewById(R.id.window_title);
        titleView.setText("Bookmarks");
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        menuButton.setVisibility(View.INVISIBLE);
    }

}
