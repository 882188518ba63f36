/*
 * Pairs a Play Billing Purchase with the product id and product kind taken from a
 * ProductDetailsWrapper. The constructor also reads order, payload, package, quantity, time,
 * acknowledgement and renewal values into local variables. It takes them from the purchase's c
 * JSON object and from its a(), b() and c() accessors.
 */
package billing2;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import java.util.List;

import org.json.JSONObject;

/**
 * A wrapper around {@link Purchase} with the product id and type of its product.
 */
public final class PurchaseWrapper {
    public final Purchase purchase;
    public final String productId;
    public final products.ProductKind productType;

    public PurchaseWrapper(ProductDetailsWrapper productDetails, Purchase purchase) {
        this.purchase = purchase;
        // Id and kind come from the details wrapper, not from the purchase, so the caller must
        // pass the details that match this purchase.
        this.productId = productDetails.productId;
        this.productType = productDetails.productType;

        JSONObject purchaseSDKJson = this.purchase.c;

        String accountIdentifiers = purchaseSDKJson.optString("obfuscatedAccountId");
        String profileIdentifiers = purchaseSDKJson.optString("obfuscatedProfileId");

        String purchaseData = this.purchase.a();

        String orderId = purchaseSDKJson.optString("orderId");
        // True only for a non-empty orderId; optString gives an empty string for a missing key.
        boolean hasOrderId = true ^ TextUtils.isEmpty(orderId);

        List<String> productIds = this.purchase.c();

        String developerPayload = purchaseSDKJson.optString("developerPayload");
        String packageName = purchaseSDKJson.optString("packageName");
        // Quantity defaults to 1 and acknowledged to true when the key is absent; the other
        // missing numbers read as 0 and booleans as false.
        int quantity = purchaseSDKJson.optInt("quantity", 1);

        List<String> productIds2 = this.purchase.b();
        Long purchaseTime = Long.valueOf(purchaseSDKJson.optLong("purchaseTime"));
        boolean acknowledged = purchaseSDKJson.optBoolean("acknowledged", true);
        boolean autoRenewing = purchaseSDKJson.optBoolean("autoRenewing");
    }
}
