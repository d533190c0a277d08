/*
 * Drives the home screen under Robolectric the way a user reaches it: startApp builds the splash
 * screen from the package's launch intent, follows the activity it hands over to, and idles the
 * main looper before any view is read. Each test then clicks buttons, drawer items or dialog
 * buttons and reads back what resulted: started intents (through next, which skips permission
 * requests), dialogs, toasts and snackbars. Tests that download run inside a ContentServer opened
 * in try-with-resources so it closes even when an assertion fails; with no server, a download ends
 * in the time-out error. Static fields such as MainActivity.bookName outlive a single activity, so
 * some steps set them directly.
 */
package com.renmebex.trikaal_sandhya_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.navigation.NavigationView;
import com.renmebex.trikaal_sandhya_demo.event.EventListActivity;
import com.renmebex.trikaal_sandhya_demo.images.ImageXmlDownloaderActivity;
import com.renmebex.trikaal_sandhya_demo.musicplayer.MusicPlayerService;
import java.io.File;
import java.util.HashSet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppConstants;
import unnamed.AudioBookDbHelper;

/** The home screen's jobs, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The Robolectric application of the current test; its package manager, external files
     * directory, default preferences and bound-service records are what the assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test so each starts from the device state AppTestSupport prepares; every
     * test below relies on it being in place.
     */
    @Before
    public void setUp() {
        AppTestSupport.deviceReady();
    }

    /** Launches the splash screen with the given extras and the home screen it hands over to. */
    private MainActivity startApp(String... extras) {
        // The same intent the launcher would send; the extras added below are how tests pass push
        // data such as action and version into the start.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Extras come as key/value pairs, so the count must be even: startApp("action", "update",
        // "version", "1") puts action=update and version=1, while an odd count reads past the
        // array end and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            launch.putExtra(extras[i], extras[i + 1]);
        }
        // setup() runs create, start, resume and making the window visible, so the splash's start
        // logic has run by the time get returns.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // getNextStartedActivity removes and returns the oldest intent the splash started; the
        // hand-over must already have happened during setup, otherwise next is null and the
        // following line throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the intent the splash started, so whatever extras the splash put on it are
        // what the home screen's start sees.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs the work the start posted to the main looper, so views, dialogs and preferences
        // reflect it before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The next activity the home screen started, past its phone-state permission requests. */
    private static Intent next(MainActivity main) {
        Intent next;
        // Intents are removed in the order they were started; permission-request intents are
        // dropped so the caller sees the first real activity, or null when nothing else is queued.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        return next;
    }

    private Intent waitForStart(MainActivity main, Class<?> type) throws Exception {
        // A one-element array holds the found intent because the lambda may only write into an
        // element of an effectively final variable; waitUntil keeps polling until something other
        // than a permission request has been started, then the class is checked.
        Intent[] next = new Intent[1];
        AppTestSupport.waitUntil(type.getSimpleName(), () -> (next[0] = next(main)) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private String snackbarText(MainActivity main) throws Exception {
        // The snackbar can appear only after background work ends, so this waits until the
        // Material snackbar's text view exists in the activity before reading it.
        AppTestSupport.waitUntil("snackbar", () -> main.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return ((TextView) main.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    /**
     * The tests reach the Replace, Update, Cancel and exit choices through btn_positive,
     * btn_nutral and btn_negative; the cast fails if the view found is not a Button.
     */
    private Button button(Dialog dialog, int id) {
        return (Button) dialog.findViewById(id);
    }

    @Test
    public void appStartsAtTheHomeScreen() {
        MainActivity main = startApp();
        TextView title = main.findViewById(R.id.textviewToolbarTitle);
        assertEquals(main.getString(R.string.app_label), title.getText().toString());
        // the drawer toggle's button on the toolbar
        Toolbar toolbar = main.findViewById(R.id.toolBarHomeScreen);
        assertTrue(toolbar.getNavigationIcon() instanceof DrawerArrowDrawable);
        // The drawer menu holds eight items; adding or removing one changes this count.
        assertEquals(8, ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().size());
        // On a fresh start with no book stored, the sample-version button is gone and the
        // full-version text shows the free-version label.
        assertEquals(View.GONE, main.findViewById(R.id.btn_sample_version).getVisibility());
        assertEquals(main.getString(R.string.btn_home_free_version), main.fullVersionText.getText().toString());
        // isShown also requires every ancestor to be visible, so each of these five buttons must
        // really be on screen.
        for (int id : new int[]{R.id.button_currently_playing, R.id.button_bookmarks, R.id.button_highlights,
                R.id.butttonAlerts, R.id.button_download}) {
            assertTrue(main.findViewById(id).isShown());
        }
    }

    @Test
    public void fullVersionDownloadsTheBookAndOpensItsChapters() throws Exception {
        try (ContentServer server = ContentServer.start()) {
            MainActivity main = startApp();
            // The click downloads the book from the content server and then opens the chapter
            // list; waitForStart polls because that start comes later than the click.
            main.fullVersionText.performClick();
            Intent list = waitForStart(main, ChapterListActivity.class);
            assertEquals(main.getString(R.string.opening_list), ShadowToast.getTextOfLatestToast());
            // The book is stored in this folder of the app's external files directory; the .sox
            // file and a localFullXmlVersion preference of "1" record that the download completed.
            File book = app.getExternalFilesDir(".system data/SO/android/secured/Full Album");
            assertTrue(new File(book, "Full Album.sox").isFile());
            assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app).getString("localFullXmlVersion", null));
            ChapterListActivity chapters = Robolectric.buildActivity(ChapterListActivity.class, list).setup().get();
            // The downloaded book has three chapters, which the chapter list's adapter shows.
            assertEquals(3, ((ListView) chapters.findViewById(R.id.list)).getAdapter().getCount());
        }
    }

    @Test
    public void downloadButtonOffersReplaceUpdateAndCancelForAStoredBook() throws Exception {
        try (ContentServer server = ContentServer.start()) {
            MainActivity main = startApp();
            main.downloadButton.performClick();
            waitForStart(main, ChapterListActivity.class);
            MainActivity.bookName = null; // as after the app starts again: no book chosen yet
            // A file planted in the book's folder tells whether an action cleared that folder:
            // Update keeps it, Replace removes it.
            File marker = new File(app.getExternalFilesDir(".system data/SO/android/secured/Full Album"), "marker");

            // With the book already stored, the button asks instead of downloading, offering
            // Replace, Update and Cancel; Cancel only closes the dialog.
            main.downloadButton.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Replace", button(dialog, R.id.btn_positive).getText().toString());
            assertEquals("Update", button(dialog, R.id.btn_nutral).getText().toString());
            button(dialog, R.id.btn_negative).performClick();
            assertFalse(dialog.isShowing());

            assertTrue(marker.createNewFile());
            main.downloadButton.performClick();
            // Update refreshes in place: success is reported in the snackbar, no activity starts,
            // the marker survives and the database still holds three chapters.
            button(ShadowDialog.getLatestDialog(), R.id.btn_nutral).performClick();
            assertEquals(main.getString(R.string.snakbar_update_Successful), snackbarText(main));
            assertNull(next(main));
            assertTrue(marker.exists());
            assertEquals(3, new AudioBookDbHelper(app).getChaptersByBook("Full Album").length);

            main.downloadButton.performClick();
            // Replace downloads afresh, which removes the marker from the folder, then opens the
            // chapter list again with the same three chapters.
            button(ShadowDialog.getLatestDialog(), R.id.btn_positive).performClick();
            waitForStart(main, ChapterListActivity.class);
            assertFalse(marker.exists());
            assertEquals(3, new AudioBookDbHelper(app).getChaptersByBook("Full Album").length);
        }
    }

    @Test
    public void rotatedHomeScreensShareOneServiceConnection() {
        // Two recreate calls destroy and rebuild the activity twice, as rotations would; the
        // distinct connections bound across all three instances must number one, so every instance
        // binds with the same connection object.
        Robolectric.buildActivity(MainActivity.class).setup().recreate().recreate();
        assertEquals(1, new HashSet<>(shadowOf(app).getBoundServiceConnections()).size());
    }

    @Test
    public void unreachableServerShowsTheErrorInTheSnackbar() throws Exception {
        MainActivity main = startApp();
        // No ContentServer runs here, so the download cannot connect: the snackbar shows the
        // time-out message and no screen opens.
        main.fullVersionText.performClick();
        assertEquals(main.getString(R.string.error_time_out), snackbarText(main));
        assertNull(next(main));
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity main = startApp();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // performIdentifierAction runs the drawer's item handler as a tap would; each item below
        // is expected to start one intent.
        nav.getMenu().performIdentifierAction(R.id.navigationAboutUs, 0);
        Intent about = next(main);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        // AboutUsActivity is built from that intent to check that it starts with it.
        Robolectric.buildActivity(AboutUsActivity.class, about).setup();
        nav.getMenu().performIdentifierAction(R.id.navigationPrivacyPolicy, 0);
        // Privacy policy opens a VIEW intent rather than one of the app's own screens.
        assertEquals(Intent.ACTION_VIEW, next(main).getAction());
        nav.getMenu().performIdentifierAction(R.id.navigationSupport, 0);
        Intent support = next(main);
        assertEquals(HelpActivity.class.getName(), support.getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, support).setup().get();
        // The support screen's mail text must have a movement method set.
        assertNotNull(help.mail.getMovementMethod());
        nav.getMenu().performIdentifierAction(R.id.navigationMoreApps, 0);
        // More apps goes to a market: URI.
        assertEquals("market", next(main).getData().getScheme());
        nav.getMenu().performIdentifierAction(R.id.navigationShare, 0);
        Intent chooser = next(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps a plain-text intent in a chooser; the inner intent is read from
        // EXTRA_INTENT.
        assertEquals("text/plain", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        nav.getMenu().performIdentifierAction(R.id.navigationRateUs, 0);
        assertEquals(Intent.ACTION_VIEW, next(main).getAction());
        // From here Robolectric throws ActivityNotFoundException for intents no activity resolves,
        // so rating finds no handler and the app must show its unable-to-rate toast instead.
        shadowOf(app).checkActivities(true);
        nav.getMenu().performIdentifierAction(R.id.navigationRateUs, 0);
        assertEquals(main.getString(R.string.toast_unable_to_rate), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsTheExitDialog() {
        // The player service is bound before the start so the home screen gets a player; the exit
        // path below then has a service to stop and a connection to unbind.
        MusicPlayerService service = AppTestSupport.bindPlayerService();
        MainActivity main = startApp();
        assertNotNull(MainActivity.musicPlayer);

        // Back does not finish at once; it shows the exit dialog, whose Cancel closes it and keeps
        // the activity running.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.alert_exit_message),
                ((TextView) dialog.findViewById(R.id.download_dialog_msg)).getText().toString());
        button(dialog, R.id.btn_negative).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // The neutral choice moves the task to the background without finishing.
        button(ShadowDialog.getLatestDialog(), R.id.btn_nutral).performClick();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // The positive choice exits: the activity finishes, AppConstants.exiting is set, the
        // service stops itself and the home screen's musicConnection is unbound.
        button(ShadowDialog.getLatestDialog(), R.id.btn_positive).performClick();
        assertTrue(main.isFinishing());
        assertTrue(AppConstants.exiting);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(main.musicConnection));
    }

    @Test
    public void remoteConfigAndIntentActions() throws Exception {
        // A plain start stores the remote-config values demo_version, full_version and
        // other_version as "1" in the default preferences.
        startApp();
        for (String key : new String[]{"demo_version", "full_version", "other_version"}) {
            assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app).getString(key, null));
        }

        // An update action shows the pushed title and message and offers Update (neutral) with
        // Replace hidden.
        startApp("action", "update", "version", "1", "alertTitle", "New data", "alertMessage", "Get it");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New data", ((TextView) dialog.findViewById(R.id.download_dialog_title)).getText().toString());
        assertEquals("Get it", ((TextView) dialog.findViewById(R.id.download_dialog_msg)).getText().toString());
        assertEquals(View.GONE, button(dialog, R.id.btn_positive).getVisibility());
        assertEquals(View.VISIBLE, button(dialog, R.id.btn_nutral).getVisibility());

        // A replace action uses the fixed title "Data is changed" and offers Replace with Update
        // hidden.
        startApp("action", "replace", "version", "1");
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Data is changed", ((TextView) dialog.findViewById(R.id.download_dialog_title)).getText().toString());
        assertEquals(View.VISIBLE, button(dialog, R.id.btn_positive).getVisibility());
        assertEquals(View.GONE, button(dialog, R.id.btn_nutral).getVisibility());

        // A notification action forwards straight to the events list, with the fromNotification
        // extra set to true.
        MainActivity main = startApp("action", "notification", "version", "1");
        Intent events = next(main);
        assertEquals(EventListActivity.class.getName(), events.getComponent().getClassName());
        assertTrue(events.getBooleanExtra(AppConstants.ExtraKeys.fromNotification, false));

        // The images action needs a chosen book: bookName is set before the start, and accepting
        // the dialog passes it to the image downloader as selectedBookName.
        MainActivity.bookName = "Full Album";
        main = startApp("action", "images", "version", "1");
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Update for images available",
                ((TextView) dialog.findViewById(R.id.download_dialog_title)).getText().toString());
        button(dialog, R.id.btn_positive).performClick();
        Intent images = next(main);
        assertEquals(ImageXmlDownloaderActivity.class.getName(), images.getComponent().getClassName());
        assertEquals("Full Album", images.getStringExtra("selectedBookName"));
    }

    @Test
    public void refusedPhoneStatePermissionOffersTheSettings() throws Exception {
        // The start requests READ_PHONE_STATE; the denial is then fed back through
        // onRequestPermissionsResult with request code 2.
        MainActivity main = startApp();
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The snackbar names the permission, and its action opens the app's details page in the
        // system settings.
        assertTrue(snackbarText(main).contains("read phone state"));
        Button settings = main.findViewById(com.google.android.material.R.id.snackbar_action);
        settings.performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next(main).getAction());
    }
}
