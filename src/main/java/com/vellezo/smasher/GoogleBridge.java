/*
 * Connects Unity script code to Google Play Billing for one-time in-app products. Results go back
 * as JSON strings with "act" and "err" fields through UnityPlayer.UnitySendMessage, to the class
 * and method stored by changeUnityListener. initSDK must run first: it stores the Unity target,
 * builds the shared static BillingClient and, once connected, passes owned purchases through
 * handlePurchase. Purchases from the update listener and from Restore take the same route.
 * handlePurchase acknowledges a purchase when needed, records it in PurchaseMap under its profile
 * identifier and reports it via checkWithServer. consumeProduct later consumes a recorded purchase
 * by that same key.
 */
package com.vellezo.smasher;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.ImmutableList;
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.Maps;
import com.unity3d.player.UnityPlayer;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleBridge {
    /**
     * Shared by every method below and assigned only in initSDK, so pay, Restore and
     * consumeProduct rely on initSDK having been called first.
     */
    private static BillingClient billingClient;
    /**
     * No method here assigns this field, so the value sendReferSource puts in the act 101 message
     * is whatever outside code stored before that message goes out.
     */
    public static String appsflyerId;

    /**
     * Unity GameObject name and method that receive every message from this class; set by
     * changeUnityListener, and checked by sendReferSource before it sends anything.
     */
    private static String U3DNotifyClass;
    private static String U3DNotifyMethod;
    private static String referSource;

    /**
     * Holds purchases seen in the PURCHASED state, keyed by the profile identifier that pay
     * attached from repStr; a later purchase with the same key replaces the earlier entry.
     */
    private static Map<String, Purchase> PurchaseMap = Maps.newHashMap();

    public static String Tag = "GoogleBridge__";

    /**
     * Stores the Unity target first so the act 1 / err 1 message right after has a receiver; that
     * message goes out before the billing client is built, so it does not mean billing is
     * connected.
     */
    public static void initSDK(String className, String funName) {
        changeUnityListener(className, funName);
        JSONObject message = new JSONObject();

        try {
            message.put("act", 1);
            message.put("err", 1);
            unity3dSendMessage(message.toString());

            billingClient = BillingClient.newBuilder(com.vellezo.smasher.AppActivity.MainActivity.getApplicationContext())
                    .setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(BillingResult BillingResult, List<Purchase> list) {
                            // Only OK with a non-null list is treated as purchases; USER_CANCELED
                            // produces act 4 with err 201, and any other response code produces
                            // act 4 with err -200.
                            if (BillingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                                for (Purchase purchase : list) {
                                    handlePurchase(purchase);
                                }
                            } else if (BillingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                                JSONObject message = new JSONObject();
                                try {
                                    message.put("act", 4);
                                    message.put("err", 201);
                                    unity3dSendMessage(message.toString());
                                } catch (JSONException e) {
                                }
                            } else {
                                JSONObject errMessage = new JSONObject();
                                try {
                                    errMessage.put("act", 4);
                                    errMessage.put("err", -200);
                                    unity3dSendMessage(errMessage.toString());
                                } catch (JSONException e) {
                                }
                            }
                        }
                    })
                    .enablePendingPurchases()
                    .build();

            // Connection is asynchronous; on success the purchases the store still lists as owned
            // go through handlePurchase, so unconsumed purchases are reported to Unity again at
            // start-up.
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (billingClient != null) {
                            billingClient.queryPurchasesAsync(
                                    QueryPurchasesParams.newBuilder()
                                            .setProductType(BillingClient.ProductType.INAPP).build(),
                                    new PurchasesResponseListener() {
                                        @Override
                                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                                                for (Purchase purchase : list) {
                                                    handlePurchase(purchase);
                                                }
                                            } else {
                                                billingResult.getResponseCode();
                                            }
                                        }
                                    });
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * Can be called again to send later messages to another Unity target; it also resends the
     * refer source, which covers setReferSource having run before any target existed.
     */
    public static void changeUnityListener(String unityClass, String method) {
        U3DNotifyClass = unityClass;
        U3DNotifyMethod = method;
        sendReferSource();
    }

    public static void onResume() {
    }

    /**
     * Order does not matter relative to changeUnityListener: whichever of the two runs last
     * triggers the act 101 message, because sendReferSource needs both values.
     */
    public static void setReferSource(String refer) {
        referSource = refer;
        sendReferSource();
    }

    private static void sendReferSource() {
        // Sends nothing until both a refer source and a Unity class are known; after that, each
        // call to either setter sends the message again.
        if (referSource != null && U3DNotifyClass != null) {
            JSONObject message = new JSONObject();
            try {
                message.put("act", 101);
                message.put("err", 1);
                message.put("ext", referSource);
                message.put("appsflyerId", appsflyerId);

                unity3dSendMessage(message.toString());
            } catch (JSONException e) {
            }

        }
    }

    /**
     * UnitySendMessage delivers the string as the single argument of the named method on the named
     * GameObject.
     */
    private static void unity3dSendMessage(String message) {
        UnityPlayer.UnitySendMessage(U3DNotifyClass, U3DNotifyMethod, message);
    }

    /**
     * Fetches the product's details first, because launching the purchase screen needs a
     * ProductDetails object. repStr is attached as both account and profile identifier and comes
     * back on the Purchase, which is how handlePurchase and consumeProduct key it.
     */
    public static void pay(final String repStr, final String productId, int quantity) {
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(productId)
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build()))
                        .build();

        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                        // Only details whose id and type match the request start a purchase; if
                        // the list comes back empty, no screen opens and Unity receives no
                        // message.
                        for (ProductDetails product : productDetailsList) {
                            if (product.getProductId().equals(productId) && product.getProductType().equals(BillingClient.ProductType.INAPP)) {
                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(
                                                ImmutableList.of(
                                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                                .setProductDetails(product)
                                                                .build()
                                                ))
                                        .setObfuscatedAccountId(repStr)
                                        .setObfuscatedProfileId(repStr)
                                        .build();

                                // The purchase screen opens over the activity held in
                                // AppActivity.MainActivity; its result arrives later in the
                                // PurchasesUpdatedListener built in initSDK.
                                billingClient.launchBillingFlow(com.vellezo.smasher.AppActivity.MainActivity, billingFlowParams);
                            }
                        }
                    }
                }
        );
    }

    private static void handlePurchase(Purchase purchase) {

        // Purchases in any other state, such as pending ones, are dropped here without a message
        // to Unity.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Recorded before acknowledging, so consumeProduct can find it even when the
            // acknowledge call fails.
            PurchaseMap.put(purchase.getAccountIdentifiers().getObfuscatedProfileId(), purchase);
            // An unacknowledged purchase is reported to Unity only after the acknowledge call
            // returns OK; if that call fails, no act 4 message is sent for it on this pass.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams params =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken()).build();

                billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            checkWithServer(purchase);
                        }

                    }
                });
            } else {
                // Already acknowledged, for example when Restore finds it again, so it goes
                // straight to reporting.
                checkWithServer(purchase);
            }
        }

    }

    /**
     * Builds the act 4 / err 1 success message. "ext" holds a second JSON object serialised to a
     * string, carrying the purchase's original JSON and signature, so the receiver must parse
     * "ext" a second time.
     */
    private static void checkWithServer(Purchase purchase) {

        JSONObject message = new JSONObject();
        try {
            message.put("act", 4);
            message.put("err", 1);

            // Appends every product id followed by a semicolon, e.g. one product "gem_pack" gives
            // "gem_pack;" and two products a and b give "a;b;".
            String productId = "";
            Iterator<String> it = purchase.getProducts().iterator();

            while (it.hasNext()) {
                productId += it.next();
                productId = productId + ";";
            }

            JSONObject infoObject = new JSONObject();
            infoObject.put("d_rep", purchase.getOriginalJson());
            infoObject.put("d_sig", purchase.getSignature());
            // "orderid" carries the profile identifier rather than the store's order id, so it
            // matches the key consumeProduct expects.
            infoObject.put("orderid", purchase.getAccountIdentifiers().getObfuscatedProfileId());
            infoObject.put("pt", "google");
            infoObject.put("productId", productId);
            message.put("ext", infoObject.toString());
            unity3dSendMessage(message.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Consumes the recorded purchase whose key equals orderId, which lets the same one-time
     * product be bought again; an unknown orderId does nothing. The entry is not removed from
     * PurchaseMap, and the consume result is not sent to Unity.
     */
    public static void consumeProduct(final String orderId) {
        for (Map.Entry<String, Purchase> entry : PurchaseMap.entrySet()) {
            if (entry.getKey().equals(orderId)) {
                Purchase purchase = entry.getValue();
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                ConsumeResponseListener listener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        billingResult.getResponseCode();
                    }
                };

                billingClient.consumeAsync(consumeParams, listener);
            }
        }
    }

    /**
     * Runs each owned in-app purchase through handlePurchase again, so Unity receives another act
     * 4 message for every PURCHASED one, even if it was reported before.
     */
    public static void Restore() {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                            for (Purchase purchase : list) {
                                handlePurchase(purchase);
                            }
                        } else {
                            billingResult.getResponseCode();
                        }
                    }
                });
    }

    public static void sendTrackingWithEventExt(String eventName, String eventExt) {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public static void sendTrackingWithEvent(String eventName, String eventValue) {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public static void setCustomUserId(String uid) {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }
}
