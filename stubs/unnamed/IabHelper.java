/*
 * Stand-in for the in-app billing helper (Google Play billing is not rebuilt here). Only the
 * members PurchaseActivity calls. Setup succeeds, the inventory holds no purchase, so the user is
 * unpaid, and a purchase flow ends unpaid (cancelled by the user, or "Item Already Owned" for an
 * owned item). handleActivityResult handles nothing.
 *
 * FOR TESTS ONLY: recordPurchaseForTest marks a sku as owned so that the inventory holds its
 * purchase; approveNextPurchaseForTest lets the next purchase flow end paid (the purchase carries
 * the payload the app passed, and the inventory holds it from then on); resetForTest forgets both.
 * Nothing in the app calls them, so the app itself is always unpaid.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class IabHelper
{
    private static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    private static final int IABHELPER_USER_CANCELLED = -1005;

    private static final String TAG = "IabHelper";

    // Purchases recorded by a test's own call, by sku.
    private static final Map<String, Purchase> testPurchases = new HashMap<String, Purchase>();

    // Set by a test's own call: the next purchase flow ends with a purchase.
    private static boolean approveNextPurchase = false;

    private boolean debugLogging = false;

    public interface OnIabSetupFinishedListener
    {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener
    {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener
    {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public IabHelper(Context context, String base64PublicKey)
    {
    }

    /** For tests only: records that the sku is owned, bought with the given developer payload. */
    public static void recordPurchaseForTest(String sku, String developerPayload)
    {
        testPurchases.put(sku, new Purchase(sku, developerPayload));
    }

    /** For tests only: the next purchase flow ends paid, with the payload the app passes to it. */
    public static void approveNextPurchaseForTest()
    {
        approveNextPurchase = true;
    }

    /** For tests only: forgets every recorded purchase and an approval not yet used. */
    public static void resetForTest()
    {
        testPurchases.clear();
        approveNextPurchase = false;
    }

    public void enableDebugLogging(boolean enable)
    {
        debugLogging = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener)
    {
        logDebug("Setup successful.");
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener)
    {
        logDebug("Inventory refresh successful.");
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                new Inventory(new HashMap<String, Purchase>(testPurchases)));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String payload)
    {
        IabResult result;
        Purchase purchase = null;

        if (testPurchases.containsKey(sku))
        {
            result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item Already Owned");
        }
        else if (approveNextPurchase)
        {
            approveNextPurchase = false;
            purchase = new Purchase(sku, payload);
            testPurchases.put(sku, purchase);
            result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
        }
        else
        {
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
        }
        logDebug("Purchase flow for " + sku + " ended: " + result);
        listener.onIabPurchaseFinished(result, purchase);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        return false;
    }

    public void dispose()
    {
        logDebug("Disposing.");
    }

    private void logDebug(String message)
    {
        if (debugLogging)
        {
            Log.d(TAG, message);
        }
    }
}
