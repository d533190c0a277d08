/*
 * Checks the events list as opened through the home screen's alerts button. setUp stores one old
 * event in the database, openFromHome clicks the button and builds the list from the intent that
 * click started, and titles joins the adapter's event titles for comparison. A refresh against the
 * ContentServer replaces the stored event with the server's three; with no active network, a
 * refresh says so and leaves the list unchanged.
 */
package com.renmebex.trikaal_sandhya_demo.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.widget.ListAdapter;
import com.renmebex.trikaal_sandhya_demo.AppTestSupport;
import com.renmebex.trikaal_sandhya_demo.ContentServer;
import com.renmebex.trikaal_sandhya_demo.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import unnamed.AudioBookDbHelper;
import unnamed.Event;

/** The events list as the home screen's alerts button opens it. */
@RunWith(RobolectricTestRunner.class)
public class EventListActivityTest {

    /**
     * The same database the activity reads, so the event inserted here appears in the list and the
     * stored count after a refresh can be checked.
     */
    private AudioBookDbHelper db;

    @Before
    public void setUp() {
        AppTestSupport.deviceReady();
        db = new AudioBookDbHelper(RuntimeEnvironment.getApplication());
        // One stored event, so the list before a refresh can be told from the server's events; a
        // refresh must remove it.
        db.insertEvent("Old event", "Gone after a refresh", "", "01-01-2024", "Old hall", "10:00");
    }

    private EventListActivity openFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.alertsButton.performClick();
        return Robolectric.buildActivity(EventListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static String titles(ListAdapter list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            // Each title ends in ';', so two events read "A;B;" and an empty list reads "".
            titles.append(((Event) list.getItem(i)).getTitle()).append(';');
        }
        return titles.toString();
    }

    @Test
    public void showsTheStoredEventsAndRefreshReplacesThemWithTheServersEvents() throws Exception {
        EventListActivity events = openFromHome();
        assertEquals("Old event;", titles(events.eventList.getAdapter()));

        try (ContentServer server = ContentServer.start()) {
            events.refreshButton.performClick();
            // downloadTask is back to null once the download has finished, so the wait ends only
            // after the list has been refreshed; the server closes after that.
            AppTestSupport.waitUntil("events downloaded", () -> events.downloadTask == null);
        }
        // newest stored first, as getEvents orders them
        assertEquals("Live reading;Meet the narrator;Album listening evening;", titles(events.eventList.getAdapter()));
        assertEquals(3, db.getEvents().length);
        assertEquals("3 events", events.statusView.getText().toString());
    }

    @Test
    public void withoutANetworkRefreshSaysSoAndKeepsTheStoredEvents() {
        // With no active network info set before the activity is built, the app sees no
        // connection.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        EventListActivity events = openFromHome();
        events.toolbarRefreshButton.performClick();
        assertEquals("No internet connection", events.statusView.getText().toString());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals("Old event;", titles(events.eventList.getAdapter()));
    }
}
