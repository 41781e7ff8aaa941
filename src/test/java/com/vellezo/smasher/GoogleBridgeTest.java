/*
 * Drives GoogleBridge against a scripted billing store and checks what Unity is told, read back
 * from messages logged under tag "Unity" as "Object.Method: json". In that JSON, act names the
 * answering call (1 init, 4 purchase, 101 refer source) and err 1 means success. A purchase flow
 * answers unpaid unless a test sets BillingClient.flowResponseCode to OK.
 */
package com.vellezo.smasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoogleBridgeTest {
    private static final String SHOP = "Shop.OnBilling: ";

    @Before
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        GoogleBridge.initSDK("Shop", "OnBilling");
    }

    @After
    public void unpaid() {
        // flowResponseCode is static, so a test that set OK would otherwise make the next test's
        // purchases succeed.
        BillingClient.flowResponseCode = BillingClient.BillingResponseCode.USER_CANCELED;
    }

    /**
     * True when any Unity message is a successful purchase report (act 4, err 1) containing
     * repStr, such as an order id; callers clear the log first so only later reports count.
     */
    private static boolean reported(String repStr) {
        for (String message : Logs.of("Unity")) {
            if (message.startsWith(SHOP + "{\"act\":4,\"err\":1,") && message.contains(repStr)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initSdkTellsUnityAndHandlesOwnedPurchases() {
        assertTrue(Logs.of("Unity").contains(SHOP + "{\"act\":1,\"err\":1}"));
        BillingClient.flowResponseCode = BillingClient.BillingResponseCode.OK;
        GoogleBridge.pay("order-6", "gems", 1);
        // Clearing drops the pay call's own report, so a match can only come from initSDK finding
        // the owned purchase.
        ShadowLog.clear();
        GoogleBridge.initSDK("Shop", "OnBilling");
        assertTrue(reported("order-6"));
    }

    @Test
    public void referSourceGoesToTheLatestTarget() {
        GoogleBridge.setReferSource("organic");
        assertEquals(SHOP + "{\"act\":101,\"err\":1,\"ext\":\"organic\"}", Logs.lastUnityMessage());
        // Retargeting makes the bridge send the stored refer source again, now to Menu.OnRefer.
        GoogleBridge.changeUnityListener("Menu", "OnRefer");
        assertEquals("Menu.OnRefer: {\"act\":101,\"err\":1,\"ext\":\"organic\"}", Logs.lastUnityMessage());
    }

    @Test
    public void paidPurchaseIsReportedWithItsRepStr() throws Exception {
        BillingClient.flowResponseCode = BillingClient.BillingResponseCode.OK;
        GoogleBridge.pay("order-7", "gems", 1);
        String message = Logs.lastUnityMessage();
        assertTrue(message.startsWith(SHOP + "{\"act\":4,\"err\":1,"));
        // ext holds a JSON string rather than an object, so it is parsed a second time.
        JSONObject ext = new JSONObject(new JSONObject(message.substring(SHOP.length())).getString("ext"));
        assertEquals("order-7", ext.getString("orderid"));
        assertEquals("google", ext.getString("pt"));
        // Each product id is followed by a semicolon, so the one product "gems" becomes "gems;".
        assertEquals("gems;", ext.getString("productId"));
        assertTrue(ext.getString("d_rep").contains("order-7"));
        assertFalse(ext.getString("d_sig").isEmpty());
    }

    @Test
    public void failedPurchaseTellsCancelApartFromOtherErrors() {
        // The code is still USER_CANCELED here, giving err 201; other failures such as ERROR give
        // err -200.
        GoogleBridge.pay("order-8", "gems", 1);
        assertEquals(SHOP + "{\"act\":4,\"err\":201}", Logs.lastUnityMessage());
        BillingClient.flowResponseCode = BillingClient.BillingResponseCode.ERROR;
        GoogleBridge.pay("order-8", "gems", 1);
        assertEquals(SHOP + "{\"act\":4,\"err\":-200}", Logs.lastUnityMessage());
    }

    @Test
    public void restoreReportsOwnedPurchasesUntilConsumed() {
        BillingClient.flowResponseCode = BillingClient.BillingResponseCode.OK;
        GoogleBridge.pay("order-9", "coins", 1);
        ShadowLog.clear();
        GoogleBridge.Restore();
        assertTrue(reported("order-9"));
        // Consuming drops the purchase from the store's owned list, so the next Restore no longer
        // reports order-9.
        GoogleBridge.consumeProduct("order-9");
        ShadowLog.clear();
        GoogleBridge.Restore();
        assertFalse(reported("order-9"));
    }
}
