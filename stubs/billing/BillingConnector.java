// Stand-in for the BillingConnector library's connector, over the Play Billing stand-in (purchases end unpaid unless a test pays).
package billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import billing2.ProductDetailsWrapper;
import billing2.PurchaseWrapper;
import products.ProductKind;

public class BillingConnector {
    public List<String> productIds = new ArrayList<>();
    /**
     * Nothing in this stub reads this flag, so purchases are never acknowledged here, unlike the
     * library, which acknowledges them when it is set.
     */
    public boolean autoAcknowledge;
    public boolean autoConsume;
    public boolean enableLogging;
    public BillingListener listener;
    public BillingClient billingClient;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, ProductDetailsWrapper> products = new HashMap<>();

    public BillingConnector(Context context) {
        this.context = context;
    }

    /** Connects and loads the products; the listener hears of both on the main looper. */
    public void connect() {
        billingClient = new BillingClient(context, this::onPurchasesUpdated);
        for (ProductDetails details : billingClient.queryProductDetails(productIds)) {
            // Every id is wrapped as INAPP whatever its type, so processPurchases for any other
            // kind finds nothing in this stub, unlike the library, which keeps subscriptions as
            // their own kind.
            products.put(details.c, new ProductDetailsWrapper(ProductKind.INAPP, details));
        }
        main.post(() -> {
            if (listener != null) {
                listener.onConnected();
                listener.onProductsLoaded();
            }
        });
    }

    public void purchase(Activity activity, String productId) {
        ProductDetailsWrapper product = products.get(productId);
        if (product == null || billingClient == null || !billingClient.isReady()) {
            log("Billing client can not launch billing flow: product " + productId + " is not loaded");
            main.post(() -> {
                if (listener != null) {
                    listener.onPurchaseFailed();
                }
            });
            return;
        }
        billingClient.launchBillingFlow(activity, product.productDetails);
    }

    private void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        int response = result.getResponseCode();
        if (response == BillingClient.OK) {
            processPurchases(ProductKind.INAPP, purchases, false);
        } else if (listener != null && response == BillingClient.USER_CANCELED) {
            log("User pressed back or canceled a dialog");
            listener.onPurchaseCancelled();
        } else if (listener != null) {
            log("Purchase failed: response " + response);
            listener.onPurchaseFailed();
        }
    }

    /** Hands the purchases of loaded products of this kind to the listener, consumed first when autoConsume is set. */
    public void processPurchases(ProductKind kind, List<Purchase> purchases, boolean isRestore) {
        List<PurchaseWrapper> found = new ArrayList<>();
        for (Purchase purchase : purchases) {
            for (String id : purchase.b()) {
                ProductDetailsWrapper product = products.get(id);
                if (product != null && product.productType == kind) {
                    found.add(new PurchaseWrapper(product, purchase));
                    if (autoConsume) {
                        billingClient.consume(purchase);
                    }
                }
            }
        }
        if (listener != null) {
            listener.onPurchasesUpdated(found);
        }
    }

    public void log(String message) {
        if (enableLogging) {
            Log.d("BillingConnector", message);
        }
    }
}
