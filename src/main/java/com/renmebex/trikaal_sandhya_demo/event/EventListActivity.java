/*
 * Keeps a local copy of the events in the database and refreshes it in the background. onCreate
 * wires both refresh buttons to refreshEvents and shows the stored rows through showEvents.
 * refreshEvents starts at most one DownloadEventsTask at a time, using the downloadTask field as a
 * guard. doInBackground parses the file with parseEvents and rewrites the table through db, which
 * it shares with the main thread. onPostExecute then clears the guard and redraws the list from
 * the database.
 */
package com.renmebex.trikaal_sandhya_demo.event;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renmebex.trikaal_sandhya_demo.R;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.ActivityBinder;
import unnamed.AppConstants;
import unnamed.AudioBookDbHelper;
import unnamed.BaseActivity;
import unnamed.Event;
import unnamed.NetworkUtils;
import unnamed.ToolbarHelper;

/**
 * Shows the events stored in the database. Refresh downloads the events file (events_url) from the
 * content server, replaces the stored events with its events and shows them. Opened from a push
 * about new events (ExtraKeys.fromNotification), it refreshes at once.
 *
 * The events file: an <events> root holding one <event> per event, each with the child elements
 * title, description, url, date, venue and time.
 */
public class EventListActivity extends BaseActivity {

    /**
     * Only used in onCreate, where the view its setupToolbar returns is searched for the toolbar's
     * refresh button.
     */
    public ToolbarHelper toolbarHelper = new ToolbarHelper();
    public ImageButton backButton;
    public ImageButton refreshButton;
    public ImageButton toolbarRefreshButton;
    public ProgressBar progressBar;
    public TextView titleView;
    public TextView statusView;
    public ListView eventList;
    public AudioBookDbHelper db;
    /**
     * Non-null only from refreshEvents starting a task until that task's onPostExecute;
     * refreshEvents ignores taps while it is set.
     */
    public DownloadEventsTask downloadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_event_list);

        // The toolbar's refresh button is looked up inside the view setupToolbar returns, not in
        // the activity layout, and gets the same listener as the in-page button.
        toolbarRefreshButton = (ImageButton) toolbarHelper.setupToolbar(this, R.id.toolbar_eventlist).findViewById(R.id.Button_refresh_toolbar);
        titleView = (TextView) findViewById(R.id.textView_activityTitle);
        statusView = (TextView) findViewById(R.id.textView_status);
        backButton = (ImageButton) findViewById(R.id.title_back_button);
        refreshButton = (ImageButton) findViewById(R.id.Button_refresh);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        eventList = (ListView) findViewById(R.id.listView_events);

        titleView.setText("Events");
        // Read by showEvents on the main thread and written by doInBackground on the task's worker
        // thread.
        db = new AudioBookDbHelper(getApplicationContext());

        View.OnClickListener refreshListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshEvents();
            }
        };
        refreshButton.setOnClickListener(refreshListener);
        toolbarRefreshButton.setOnClickListener(refreshListener);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Stored events show first, so the list is filled while a push-triggered refresh is still
        // running.
        showEvents();

        // The extra defaults to false, so a normal launch shows only the stored events and
        // downloads nothing.
        if (getIntent().getBooleanExtra(AppConstants.ExtraKeys.fromNotification, false)) {
            refreshEvents();
        }
    }

    /**
     * Shows the stored events (newest stored first, as getEvents orders them).
     */
    public void showEvents() {
        ArrayList<Event> events = new ArrayList<Event>();
        // getEvents gives null when no event is stored.
        Event[] stored = db.getEvents();
        if (stored != null) {
            events.addAll(Arrays.asList(stored));
        }
        // A new adapter is built on each call, so after a refresh the rows come from the table
        // rather than from the task's result list.
        eventList.setAdapter(new EventAdapter(this, events));

        if (events.isEmpty()) {
            statusView.setText("No events yet. Tap refresh to get them.");
        } else {
            // Singular only for exactly one: 1 gives "1 event", 3 gives "3 events".
            statusView.setText(events.size() + (events.size() == 1 ? " event" : " events"));
        }
    }

    /**
     * Downloads the events on a background thread; without a network it only says so.
     */
    public void refreshEvents() {
        if (downloadTask != null) {
            return;  // a download is already running
        }
        // Without a network downloadTask stays null, so a later tap can try again.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            statusView.setText(getString(R.string.warning_no_internet));
            Toast.makeText(getApplicationContext(), getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        // The field is set before execute, so a second tap before onPostExecute returns at the
        // guard above.
        downloadTask = new DownloadEventsTask();
        // The resource URL becomes params[0] of doInBackground.
        downloadTask.execute(getString(R.string.events_url));
    }

    /**
     * Reads the events file.
     */
    public static ArrayList<Event> parseEvents(InputStream input) throws XmlPullParserException, IOException {
        ArrayList<Event> events = new ArrayList<Event>();
        // One map per event element in file order; a missing child element makes that field null
        // through Map.get, and unknown child elements are ignored. A file with no event element
        // gives an empty list.
        for (Map<String, String> fields : ActivityBinder.readRecords(input, "event")) {
            events.add(new Event(fields.get("title"), fields.get("description"), fields.get("url"),
                    fields.get("date"), fields.get("venue"), fields.get("time")));
        }
        return events;
    }

    public class DownloadEventsTask extends AsyncTask<String, Void, List<Event>> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            progressBar.bringToFront();
            statusView.setText("Getting events from our server...");
        }

        /**
         * Returns the downloaded events after storing them in place of the old ones, or null when
         * the download failed (the stored events are then kept).
         */
        @Override
        public List<Event> doInBackground(String... params) {
            HttpURLConnection connection = null;
            try {
                // Only spaces are escaped: "new events.xml" becomes "new%20events.xml"; other
                // characters pass unchanged.
                connection = (HttpURLConnection) new URL(params[0].replaceAll(" ", "%20")).openConnection();
                // A connect or read timeout after 10 seconds throws and ends in the catch below,
                // giving null.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // Any status other than 200 gives null before the table is touched, so the stored
                // events stay.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e("EventListActivity", "events download failed: HTTP " + connection.getResponseCode());
                    return null;
                }
                List<Event> events;
                InputStream input = connection.getInputStream();
                try {
                    events = parseEvents(input);
                } finally {
                    input.close();
                }

                // Deleting only after the whole file is parsed keeps the old rows when parsing
                // fails; a parsed file with no events leaves the table empty.
                db.deleteEvents();
                for (Event event : events) {
                    db.insertEvent(event.getTitle(), event.getDescription(), event.getUrl(), event.getDate(), event.getVenue(), event.getTime());
                }
                return events;
            } catch (Exception e) {
                Log.e("EventListActivity", "events download failed: " + e);
                return null;
            } finally {
                if (connection != null) {
                    // Runs on every path, including the early return for a bad status.
                    connection.disconnect();
                }
            }
        }

        @Override
        public void onPostExecute(List<Event> events) {
            super.onPostExecute(events);
            progressBar.setVisibility(View.GONE);
            // Cleared before looking at the result, so refresh works again after both failure and
            // success.
            downloadTask = null;

            if (events == null) {
                statusView.setText("Could not get events from our server.");
                Toast.makeText(getApplicationContext(), "Could not get events from our server.", Toast.LENGTH_SHORT).show();
            } else {
                // Rereads the table instead of using events, so the list matches what was stored.
                showEvents();
                Toast.makeText(getApplicationContext(), "Events updated", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * One row per event: title, date and time, venue, description and its link.
     */
    public static class EventAdapter extends ArrayAdapter<Event> {

        /**
         * The row layout passed to super is not used for drawing, because getView inflates its own
         * rows.
         */
        public EventAdapter(Context context, List<Event> events) {
            super(context, R.layout.layout_event_row, events);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and only its texts are reset.
            View row = convertView;
            if (row == null) {
                row = LayoutInflater.from(getContext()).inflate(R.layout.layout_event_row, parent, false);
            }
            Event event = getItem(position);
            ((TextView) row.findViewById(R.id.textView_eventTitle)).setText(event.getTitle());
            ((TextView) row.findViewById(R.id.textView_eventDateTime)).setText(event.getDate() + "  " + event.getTime());
            ((TextView) row.findViewById(R.id.textView_eventVenue)).setText(event.getVenue());
            ((TextView) row.findViewById(R.id.textView_eventDescription)).setText(event.getDescription());
            ((TextView) row.findViewById(R.id.textView_eventUrl)).setText(event.getUrl());
            // The date and time are joined with two spaces; a null field shows as the text "null"
            // through string concatenation.
            return row;
        }
    }
}
