/*
 * Drives the version screen, reached from the home screen, through its demo, paid and back paths,
 * then checks the result it hands back. Each result is passed to MainActivity with deliver, and
 * the test waits for the download that result starts. The demo path is run three times: with no
 * book stored, with the book stored, and through the download caller with the book stored, which
 * offers an update. The two paths that download need the local ContentServer running for the whole
 * test.
 */
package com.renmebex.trikaal_sandhya_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.google.android.material.navigation.NavigationView;
import com.renmebex.trikaal_sandhya_demo.purchase.PurchaseActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AppConstants.ExtraKeys;
import unnamed.IabHelper;

/**
 * The version screen from the home screen's drawer and back; its result goes to
 * MainActivity.onActivityResult. Nothing sends the "MainActivity-Download" caller, so that branch
 * is started by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class AppVersionActivityTest {

    /**
     * The home screen that starts the version screen and receives its result.
     */
    private MainActivity main;
    /**
     * The intent that started the current version screen. deliver needs it so the result comes
     * back under the same request.
     */
    private Intent request;

    @Before
    public void setUp() {
        // Resets the app's statics and mounts storage, so no book from an earlier test is present.
        AppTestSupport.deviceReady();
        // Reset here and again in tearDown, so billing test state set by one test does not carry
        // into the next.
        IabHelper.resetForTest();
        // a device with a Google account: the purchase payload is built from its name
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("listener.one@gmail.com", "com.google"));
        // setup() runs create, start and resume, so the drawer and buttons exist before the tests
        // use them.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        IabHelper.resetForTest();
    }

    /**
     * "MainActivity" goes through the drawer item, as a user would. Any other caller is started by
     * hand with request code 6 and the caller in the extras.
     */
    private AppVersionActivity open(String caller) {
        if (caller.equals("MainActivity")) {
            ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navigationAppVersion, 0);
        } else {
            main.startActivityForResult(new Intent(main, AppVersionActivity.class).putExtra(ExtraKeys.callingActivity, caller), 6);
        }
        // Kept in the field so downloadThrough and deliver can send the result back against this
        // request.
        request = next(AppVersionActivity.class);
        return Robolectric.buildActivity(AppVersionActivity.class, request).setup().get();
    }

    private Intent next(Class<?> type) {
        // Takes only the very next started activity, with no waiting or skipping. If nothing was
        // started, the intent is null and the next line throws instead of asserting.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Hands the result of a finished screen to the screen that started it with request. */
    static void deliver(Activity caller, Intent request, Activity done) {
        // A result may only be delivered once the screen has called finish.
        assertTrue(done.isFinishing());
        // Invokes the caller's onActivityResult with the request's code and the finished screen's
        // result.
        shadowOf(caller).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /**
     * Checks that the version screen asked for book, type and action mode with result code 6. It
     * then hands that result to MainActivity, waits up to 10 s for its download task to clear, and
     * checks that the book is stored.
     */
    private void downloadThrough(AppVersionActivity versions, String book, int type, String mode) throws Exception {
        Intent result = shadowOf(versions).getResultIntent();
        assertEquals(6, shadowOf(versions).getResultCode());
        assertEquals(book, result.getStringExtra(ExtraKeys.bookName));
        assertEquals(type, result.getIntExtra(ExtraKeys.bookType, -1));
        assertEquals(mode, result.getStringExtra(ExtraKeys.action));
        deliver(main, request, versions);
        AppTestSupport.waitUntil(book + " downloaded", () -> main.downloadTask == null);
        assertTrue(main.bookManager.bookExists(book));
    }

    @Test
    public void demoEntryDownloadsOpensTheStoredBookOrOffersReplaceUpdateForADownload() throws Exception {
        try (ContentServer server = ContentServer.start()) {
            // With no demo book stored, tapping the demo entry returns a "normal" download
            // request.
            AppVersionActivity versions = open("MainActivity");
            versions.demoSectionText.performClick();
            downloadThrough(versions, "Demo Album", 0, "normal");
            assertEquals(0, next(ChapterListActivity.class).getIntExtra(ExtraKeys.bookType, -1));

            // Now the book is stored, so the same tap opens the chapter list directly and closes
            // the version screen without a result to deliver.
            versions = open("MainActivity");
            versions.demoSectionText.performClick();
            assertEquals(0, next(ChapterListActivity.class).getIntExtra(ExtraKeys.bookType, -1));
            assertTrue(versions.isFinishing());

            // Started through the download caller with the book already stored, the tap keeps the
            // screen open and shows a dialog. Its neutral button asks for an "update" download.
            versions = open("MainActivity-Download");
            versions.demoSectionText.performClick();
            assertFalse(versions.isFinishing());
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_nutral).performClick();
            downloadThrough(versions, "Demo Album", 0, "update");
            // After an update, MainActivity shows the update snackbar once the download ends, so
            // the test waits for it.
            AppTestSupport.waitUntil("snackbar", () -> main.findViewById(com.google.android.material.R.id.snackbar_text) != null);
            assertEquals(main.getString(R.string.snakbar_update_Successful),
                    ((TextView) main.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        }
    }

    @Test
    public void paidEntryLeadsThroughAValidatedPurchaseToThePaidBook() throws Exception {
        try (ContentServer server = ContentServer.start()) {
            AppVersionActivity versions = open("MainActivity");
            // The paid entry opens the purchase screen, which receives the account name from setUp
            // as its googleID extra.
            versions.paidSectionText.performClick();
            Intent buy = next(PurchaseActivity.class);
            assertEquals("listener.one@gmail.com", buy.getStringExtra("googleID"));
            PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, buy).setup().get();
            // Makes the next buy succeed, so the test sees the thank-you alert.
            IabHelper.approveNextPurchaseForTest();
            purchase.buyButton.performClick();
            assertEquals("Thank you for upgrading to premium.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // The purchase result goes back to the version screen, which then returns a type 1
            // download request to MainActivity.
            deliver(versions, buy, purchase);
            downloadThrough(versions, "Full Album", 1, "normal");
            assertEquals(1, next(ChapterListActivity.class).getIntExtra(ExtraKeys.bookType, -1));

            // the purchase is now in the inventory: the purchase screen stores it and returns at once
            versions = open("MainActivity");
            // With the purchase stored, the purchase screen finishes straight away. Its result
            // opens the paid book's list, with no download this time.
            versions.paidSectionText.performClick();
            buy = next(PurchaseActivity.class);
            purchase = Robolectric.buildActivity(PurchaseActivity.class, buy).setup().get();
            assertTrue(purchase.premiumStorage.isPurchased("listener.one@gmail.com"));
            deliver(versions, buy, purchase);
            assertEquals(1, next(ChapterListActivity.class).getIntExtra(ExtraKeys.bookType, -1));
        }
    }

    @Test
    public void backAndTheToolbarBackButtonReturnResultOne() {
        // Needs no server: leaving the screen by back or by the toolbar button finishes it with
        // result 1.
        AppVersionActivity versions = open("MainActivity");
        versions.onBackPressed();
        assertEquals(1, shadowOf(versions).getResultCode());
        // The result names the version screen as the caller, so MainActivity can tell where it
        // came from.
        assertEquals("AppVersionActivity", shadowOf(versions).getResultIntent().getStringExtra(ExtraKeys.callingActivity));

        versions = open("MainActivity");
        versions.findViewById(R.id.title_back_button).performClick();
        assertTrue(versions.isFinishing());
        assertEquals(1, shadowOf(versions).getResultCode());
    }
}
