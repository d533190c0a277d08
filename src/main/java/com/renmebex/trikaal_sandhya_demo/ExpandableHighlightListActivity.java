/*
 * Lists the user's highlights in an expandable list grouped into sample and full tracks, and plays
 * a highlight's clip when its row is tapped. Each onResume runs populateList, which reads both
 * books through loadGroups and installs a fresh HighlightListAdapter, or finishes when nothing is
 * found. A tap queues the clip between the row's start and stop times on the shared music player
 * service. It then returns the clip to the caller or opens MusicPlayerActivity. deleteHighlight
 * confirms through a dialog, stops the player if it is on the deleted highlight, deletes it and
 * rebuilds the list.
 */
package com.renmebex.trikaal_sandhya_demo;

import android.app.Dialog;
import android.content.Intent;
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
import unnamed.Highlight;
import unnamed.HighlightListAdapter;
import unnamed.IMusicPlayerService;
import unnamed.TimeConverter;
import unnamed.ToolbarHelper;

public class ExpandableHighlightListActivity extends BaseActivity
{

    /**
     * Database helper created in onCreate; every read and delete of highlights goes through it.
     */
    public AudioBookDbHelper highlightStore;
    public ExpandableListView listView;
    public ToolbarHelper toolbarHelper;
    /**
     * Source extra from the launch intent; SOURCE_FOR_RESULT makes a tap return a result instead
     * of starting the player.
     */
    public String caller;
    public Intent launchIntent;
    /**
     * Group title to highlights, rebuilt on each loadGroups; a title gets an entry only when its
     * list is non-empty, while groupTitles keeps the order Sample then Full.
     */
    public HashMap<String, List<Highlight>> highlightsByGroup;
    public List<String> groupTitles;
    /**
     * Id of the highlight last tapped or confirmed for deletion.
     */
    public int selectedId;
    public ImageButton backButton;
    public ImageButton menuButton;
    public TextView titleView;
    public Dialog popupDialog;
    /**
     * Taken from MainActivity.musicPlayer once, when this activity object is created, so later
     * changes to that field are not seen.
     */
    public IMusicPlayerService mp = MainActivity.musicPlayer;
    // Group to expand when the list is (re)built, -1 for none
    public static int expandedGroup = -1;

    /**
     * Static accessor the anonymous listeners use to reach mp.
     */
    public static IMusicPlayerService getPlayer(ExpandableHighlightListActivity activity) {
        return activity.mp;
    }
    /**
     * Replaced by each populateList call that finds highlights.
     */
    public HighlightListAdapter adapter;
    /**
     * Static, like expandedGroup, so the stored position outlives this activity object and a new
     * instance in the same process reopens the same group.
     */
    public  static int setExpandedGroup(int groupPosition){
        expandedGroup=groupPosition;
        return groupPosition;
    }
    /**
     * Prepares the group list and the child lists from the highlights of the sample and the full book.
     */
    public final void loadGroups() {
        // preparing list data
        groupTitles = new ArrayList<String>();
        // New collections on each call, so nothing from an earlier load is kept.
        highlightsByGroup = new HashMap<String, List<Highlight>>();

        // Adding child data
        List<Highlight> demo = new ArrayList<Highlight>();
        List<Highlight> paid = new ArrayList<Highlight>();
        // Both reads use the book names from string resources; either may be null, which each
        // later step checks.
        Highlight[] demoHighlights= highlightStore.getHighlightsByBook(getResources().getString(R.string.demo_book_name));
        Highlight[] paidHighlights=highlightStore.getHighlightsByBook(getResources().getString(R.string.paid_book_name));
        if(demoHighlights!=null){
            groupTitles.add("Sample Tracks");}
        // Without a result for the full book, expandedGroup is set to 0. Because the field is
        // static, this also replaces the position kept from earlier instances. Example: 3 sample
        // highlights and a null full result give titles [Sample Tracks], one map entry of 3 and
        // group 0 expanded.
        if(paidHighlights!=null){
            groupTitles.add("Full Tracks");
        }
        else{
            expandedGroup=0;
        }
        if (demoHighlights !=null){
            for( int i=0;i<demoHighlights.length;i++)
            {
                demo.add(demoHighlights[i]);
            }
            // Empty lists are left out of the map, so populateList treats empty and null results
            // alike.
            if(demo.size()>0)
                highlightsByGroup.put("Sample Tracks",demo);
        }
        if(paidHighlights!=null){
            for (int i=0; i<paidHighlights.length;i++){
                paid.add(paidHighlights[i]);
            }
            if (paid.size()>0)
                highlightsByGroup.put("Full Tracks",paid);
        }
    }
    /**
     * Populate the expandable list view with data
     */
    public void populateList()
    {
        loadGroups();

        // An empty map means neither book has a highlight; otherwise the new adapter resets
        // expansion, so the stored group is reopened.
        if(!highlightsByGroup.isEmpty())
        { //If any highlights were found

            adapter=new HighlightListAdapter(this, groupTitles, highlightsByGroup);
            // setting list adapter
            listView.setAdapter(adapter);
            if(expandedGroup!=-1)
                listView.expandGroup(expandedGroup);

        }
        else
        {
            // Closes the screen when there is nothing to list; this can happen on any resume or
            // after a deletion.
            Toast.makeText(getApplicationContext(),"No Highlights Found",Toast.LENGTH_SHORT).show();
            System.gc();
            finish();
        }
    }
    /**
     * Sets up the toolbar, database helper, title bar and list listeners; the list data is loaded
     * in onResume, which runs after onCreate, so listView is found by then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expandable_list_layout);
        toolbarHelper=new ToolbarHelper();
       toolbarHelper.setupToolbar(this,R.id.toolbar_home);
        launchIntent =getIntent();
        highlightStore=new AudioBookDbHelper(this);
        caller= launchIntent.getStringExtra(AppConstants.ExtraKeys.sourceKey);

        getExternalFilesDir(".system data/SO/android/secured").getAbsolutePath();
        highlightStore.getHighlights();
        setupTitleBar();
        listView=(ExpandableListView) findViewById(R.id.lvExp);
        Log.d("HighlightListActivity", "HighlightList ListView created");
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView parent,final View v, final int groupPosition, final int childPosition, long id)
            { //Callback method of custom HighlightlList when highlight is clicked
                try
                {
                    // Repeat is switched off and single-track repeat toggled before queueing;
                    // these remote calls can throw and land in the catch below.
                    if(getPlayer(ExpandableHighlightListActivity.this).isRepeatOn())
                    {
                        getPlayer(ExpandableHighlightListActivity.this).setRepeat(false);
                        getPlayer(ExpandableHighlightListActivity.this).toggleSingleTrackRepeat();
                    }
                    TimeConverter c = new TimeConverter();
                    boolean playerReady;
                    Highlight highlight=(Highlight) v.getTag();
                    selectedId=highlight.getId();
                    // The book name comes straight from the Highlight, while chapter and times are
                    // read from the row's TextViews.
                    String bookName = highlight.getBookName();
                    String chapterName = ((TextView)v.findViewById(R.id.TextViewChapterName)).getText().toString();
                    // Both displayed times are parsed to milliseconds by TimeConverter, so the row
                    // text must stay in a format it accepts.
                    long startTime = c.parseTime(((TextView) v.findViewById(R.id.TextViewStartPt)).getText().toString());
                    long stopTime = c.parseTime(((TextView) v.findViewById(R.id.TextViewStopPt)).getText().toString());
                    // Arguments are book, chapter, start and stop in ms, the highlight id in the
                    // fifth slot, and -1 in the last slot, which the bookmark list fills with its
                    // bookmark id.
                    playerReady=getPlayer(ExpandableHighlightListActivity.this).enqueue(bookName, chapterName, startTime, stopTime, selectedId, -1);
                    if (playerReady)
                    {
                        // Both branches put the same extras, with track index 0; the result branch
                        // hands the intent back with setResult code 3 and closes, the other starts
                        // MusicPlayerActivity.
                        Intent intent = new Intent(getApplicationContext(), MusicPlayerActivity.class);
                        if(caller.equals(AppConstants.ExtraKeys.SOURCE_FOR_RESULT)) //return the clicked highlight's details to the caller
                        {
                            intent.putExtra(AppConstants.ExtraKeys.sourceKey, "HighlightListActivity");
                            intent.putExtra(AppConstants.ExtraKeys.bookFileKey, bookName);
                            intent.putExtra(AppConstants.ExtraKeys.trackIndexKey, 0);
                            intent.putExtra(AppConstants.ExtraKeys.HIGHLIGHT_START, startTime);
                            intent.putExtra(AppConstants.ExtraKeys.HIGHLIGHT_END, stopTime);
                            intent.putExtra(AppConstants.ExtraKeys.highlightIdKey, highlight.getId());

                            setResult(3, intent);
                            finish();
                        }
                        else
                        {
                            intent.putExtra(AppConstants.ExtraKeys.sourceKey, "HighlightListActivity");
                            intent.putExtra(AppConstants.ExtraKeys.bookFileKey, bookName);
                            intent.putExtra(AppConstants.ExtraKeys.trackIndexKey, 0);
                            intent.putExtra(AppConstants.ExtraKeys.HIGHLIGHT_START, startTime);
                            intent.putExtra(AppConstants.ExtraKeys.HIGHLIGHT_END, stopTime);
                            intent.putExtra(AppConstants.ExtraKeys.highlightIdKey, highlight.getId());
                            startActivity(intent);
                        }
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_error_building_playlist), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception ex)
                {
                    // Any exception in the handler is logged and shown as a toast, leaving the
                    // list open.
                    Log.d("HighlightListActivity", "EXCEPTION : " + ex.getMessage());
                    Toast.makeText(getApplicationContext(),"Unexpected Error Occured.",Toast.LENGTH_SHORT).show();
                }

                // False tells the ExpandableListView the click was not consumed.
                return false;
            }

        });
        // Stores every group the user opens in the static field so a rebuild reopens it.
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                setExpandedGroup(groupPosition);
            }
        });
    }

    /**
     * Shows a pop-up dialog to delete selected Highlight from database.
     * @param v - View which calls this method
     */
    public void deleteHighlight(final View v)
    {
        // A new dialog on each call; popupDialog always refers to the newest one.
        popupDialog = new Dialog(this);
        popupDialog.getWindow();
        // Requested before setContentView, as Android requires for window features.
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(R.layout.layout_popup);
        popupDialog.setCancelable(true);
        TextView popTitle = (TextView)popupDialog.findViewById(R.id.download_dialog_title);
        TextView popMsg = (TextView)popupDialog.findViewById(R.id.download_dialog_msg);

        popTitle.setText("Confirm Deletion");
        popMsg.setText("Do you really want to delete this Highlight?");
        Button positive = (Button)popupDialog.findViewById(R.id.btn_positive);
        Button nutral = (Button)popupDialog.findViewById(R.id.btn_nutral);
        Button negative = (Button)popupDialog.findViewById(R.id.btn_negative);
        positive.setText("Delete");
        negative.setText("Cancel");
        // Removes the third button from the layout, so the dialog offers only Delete and Cancel.
        nutral.setVisibility(View.GONE);
        positive.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v0)
            {
                // The tag of the row passed in must be the Highlight to delete.
                Highlight highlight = (Highlight) v.getTag();
                selectedId = highlight.getId();
                // Playback is stopped and the player destroyed only when a playlist is ready and
                // the player's highlight id is not -1 and matches; a RemoteException is printed
                // and the deletion goes on regardless.
                if (getPlayer(ExpandableHighlightListActivity.this) != null) {
                    try {
                        if (getPlayer(ExpandableHighlightListActivity.this).isPlaylistReady()) {
                            if (getPlayer(ExpandableHighlightListActivity.this).getHighlightId() != -1) {
                                if (getPlayer(ExpandableHighlightListActivity.this).getHighlightId() == selectedId) {
                                    getPlayer(ExpandableHighlightListActivity.this).stop();
                                    getPlayer(ExpandableHighlightListActivity.this).destroy();
                                    Log.d("**Highlight**", "Highlight stopped");
                                }
                            }

                        }
                    } catch (RemoteException er) {
                        er.printStackTrace();
                    }
                }
                highlightStore.deleteHighlight(highlight.getId());
                Toast.makeText(getApplicationContext(), "Highlight deleted", Toast.LENGTH_SHORT).show();
                // If highlights remain, both collections are cleared and the list rebuilt, and
                // populateList can still finish the activity when neither book has any; otherwise
                // the activity closes here.
                if (highlightStore.getHighlightCount() > 0) {
                    highlightsByGroup.clear();
                    groupTitles.clear();
                    populateList();
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getApplicationContext(), "Highlight list empty .", Toast.LENGTH_SHORT).show();
                    System.gc();
                    finish();
                }

                // Dismissed on both paths, also after finish.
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

        Log.d("HighlightListActivity", "Highlight list Destroyed");
        System.gc();

        // Dismisses a still-visible dialog so its window does not outlive the activity.
        if(popupDialog!=null && popupDialog.isShowing())
        {
            popupDialog.dismiss();
        }
    }


    /**
     * Only delegates to the base class, as onStop below does.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Rebuilds the list on every return to the foreground, so the first load happens here and
     * changes made in the player show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        populateList();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Fills the shared title bar: back behaves like the system back key, and the menu button is
     * hidden with INVISIBLE, which keeps its space.
     */
    public void setupTitleBar()
    {
        backButton= (ImageButton)findViewById(R.id.title_back_button);
        menuButton = (ImageButton)findViewById(R.id.title_menu_button);
        titleView = (TextView) findViewById(R.id.window_title);
        titleView.setText("Highlights");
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
