// Stand-in for Google Play Billing's Purchase (billing services are not rebuilt): a purchase made
// by the stand-in BillingClient's purchase flow.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1;
    }

    final String productType;
    private final List<String> products;
    private final String purchaseToken;
    private final String obfuscatedProfileId;
    private final String originalJson;
    boolean acknowledged;

    Purchase(String productType, List<String> products, String purchaseToken, String obfuscatedProfileId, String originalJson) {
        this.productType = productType;
        this.products = products;
        this.purchaseToken = purchaseToken;
        this.obfuscatedProfileId = obfuscatedProfileId;
        this.originalJson = originalJson;
    }

    /** The stand-in's flow makes no pending purchases. */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return new AccountIdentifiers(obfuscatedProfileId);
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    /** No store key signs here: a digest of the original JSON stands for the signature. */
    public String getSignature() {
        return Integer.toHexString(originalJson.hashCode());
    }
}
