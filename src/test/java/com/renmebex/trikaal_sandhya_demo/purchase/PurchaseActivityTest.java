/*
 * Robolectric tests of the purchase screen, reached the way a user reaches it: the home activity's
 * drawer opens the version screen, and a click on its paid section starts the purchase screen.
 * setUp captures the intent from that click, and each test opens PurchaseActivity with it through
 * openPurchase. IabHelper's test state is reset before and after each test, so a purchase recorded
 * in one test never reaches another. One test covers the default unpaid flow and a purchase bound
 * to another account. The other covers the offline path and the stored purchase state.
 */
package com.renmebex.trikaal_sandhya_demo.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import com.google.android.material.navigation.NavigationView;
import com.renmebex.trikaal_sandhya_demo.AppTestSupport;
import com.renmebex.trikaal_sandhya_demo.AppVersionActivity;
import com.renmebex.trikaal_sandhya_demo.MainActivity;
import com.renmebex.trikaal_sandhya_demo.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.IabHelper;

/** The purchase screen as the home drawer's version screen opens it from its paid entry: unpaid unless the test pays. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {

    /**
     * The one account on the shadow device; the stored purchase state and payload checks below are
     * keyed by this name.
     */
    private static final String ACCOUNT = "listener.one@gmail.com";
    private AppVersionActivity versions;
    private Intent buy;

    @Before
    public void setUp() {
        AppTestSupport.deviceReady();
        IabHelper.resetForTest();
        // Registers the account with type com.google on the shadow AccountManager before any
        // activity is built.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(ACCOUNT, "com.google"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity's launch starts a permission request, and clearing it makes the next
        // started activity the version screen.
        shadowOf(main).clearNextStartedActivities(); // its permission request
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navigationAppVersion, 0);
        // The version screen is built from the intent MainActivity actually started, so it sees
        // the same extras as in the app.
        versions = Robolectric.buildActivity(AppVersionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        versions.paidSectionText.performClick();
        // This intent is reused by every openPurchase call and by receiveResult, so every purchase
        // screen starts exactly as the paid entry starts it.
        buy = shadowOf(versions).getNextStartedActivity();
    }

    @After
    public void tearDown() {
        // Clears purchases recorded during the test, such as the one for the other account.
        IabHelper.resetForTest();
    }

    private PurchaseActivity openPurchase() {
        return Robolectric.buildActivity(PurchaseActivity.class, buy).setup().get();
    }

    private static void offline() {
        // A null active network makes the device look offline to code that asks
        // ConnectivityManager.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @Test
    public void unpaidByDefaultTheFlowEndsWithItsErrorAndCancelReturnsNoPurchase() {
        PurchaseActivity purchase = openPurchase();
        assertEquals(View.VISIBLE, purchase.buyButton.getVisibility());
        assertEquals("Click Purchase button to upgrate to premium version", purchase.messageText.getText().toString());
        assertFalse(purchase.premiumStorage.isPurchased(ACCOUNT));

        // With no recorded purchase, the buy flow fails: the message switches to the error text
        // and the buy button hides.
        purchase.buyButton.performClick();
        assertEquals("Error Occure during purchase ", purchase.messageText.getText().toString());
        assertEquals(View.GONE, purchase.buyButton.getVisibility());
        purchase.cancelButton.performClick();
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(purchase).getResultCode());
        // Hands the purchase result back to the version screen as onActivityResult; with
        // RESULT_FIRST_USER it neither finishes nor starts another screen.
        shadowOf(versions).receiveResult(buy, shadowOf(purchase).getResultCode(), shadowOf(purchase).getResultIntent());
        assertFalse(versions.isFinishing());
        assertEquals(null, shadowOf(versions).getNextStartedActivity());

        // an owned purchase whose payload was built for another account does not count
        IabHelper.recordPurchaseForTest(purchase.getString(R.string.sku_premium), purchase.buildPayload("someone.else@gmail.com"));
        // The recorded purchase's payload names another account, so the screen stays open with its
        // buy button shown.
        purchase = openPurchase();
        assertFalse(purchase.isFinishing());
        assertEquals(View.VISIBLE, purchase.buyButton.getVisibility());
    }

    @Test
    public void offlineItReadsTheStoredPurchaseState() {
        offline();
        PurchaseActivity purchase = openPurchase();
        assertEquals(View.VISIBLE, purchase.buyButton.getVisibility());
        // Offline, a click shows the connection message and leaves the button visible, unlike the
        // failed online flow.
        purchase.buyButton.performClick();
        assertEquals("Internet Connection is Not available", purchase.messageText.getText().toString());
        assertEquals(View.VISIBLE, purchase.buyButton.getVisibility());
        assertFalse(purchase.isFinishing());

        // stored paid by an earlier online visit
        purchase.premiumStorage.savePurchase(ACCOUNT, true);
        // The stored paid state for the account is read on open, so the screen finishes at once
        // with purchaseValidate set to true.
        purchase = openPurchase();
        assertTrue(purchase.isFinishing());
        assertTrue(shadowOf(purchase).getResultIntent().getBooleanExtra("purchaseValidate", false));
    }
}
