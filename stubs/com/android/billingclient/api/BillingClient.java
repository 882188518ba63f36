// Stand-in for Play Billing's BillingClient: no store is reached and a purchase flow ends USER_CANCELED (unpaid) unless a test's own call sets another response.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class BillingClient {
    public static final int SERVICE_DISCONNECTED = -1;
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_ALREADY_OWNED = 7;

    private static int purchaseResponse = USER_CANCELED;
    /** Bought and not yet consumed product ids of this JVM's one account. */
    private static final Set<String> owned = new HashSet<>();

    /** Test hook: the response later purchase flows end with; OK means the user paid. */
    public static void setPurchaseResponseForTests(int responseCode) {
        purchaseResponse = responseCode;
    }

    public static void resetForTests() {
        purchaseResponse = USER_CANCELED;
        owned.clear();
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready = true;

    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /** Details for each product id (this stand-in has no catalogue, so no prices). */
    public List<ProductDetails> queryProductDetails(List<String> productIds) {
        List<ProductDetails> details = new ArrayList<>();
        try {
            for (String id : productIds) {
                details.add(new ProductDetails(new JSONObject().put("productId", id).put("type", "inapp").toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return details;
    }

    /** Starts the purchase flow; how it ends reaches the listener on the main looper. */
    public BillingResult launchBillingFlow(Activity activity, ProductDetails details) {
        int response = !ready ? SERVICE_DISCONNECTED : owned.contains(details.c) ? ITEM_ALREADY_OWNED : purchaseResponse;
        List<Purchase> purchases = new ArrayList<>();
        if (response == OK) {
            owned.add(details.c);
            try {
                purchases.add(new Purchase(new JSONObject()
                        .put("orderId", "GPA." + UUID.randomUUID())
                        .put("packageName", context.getPackageName())
                        .put("productId", details.c)
                        .put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseToken", UUID.randomUUID().toString())
                        .put("quantity", 1)
                        .put("acknowledged", false).toString(), ""));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onPurchasesUpdated(new BillingResult(response), purchases));
        return new BillingResult(ready ? OK : SERVICE_DISCONNECTED);
    }

    /** Lets the purchase's products be bought again. */
    public void consume(Purchase purchase) {
        owned.removeAll(purchase.b());
    }
}
