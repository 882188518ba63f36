// Stand-in for the BillingConnector library's event listener.
package billing;

import java.util.List;

import billing2.PurchaseWrapper;

public interface BillingListener {
    void onConnected();

    void onPurchaseCancelled();

    void onProductsLoaded();

    void onDisconnected();

    void onPurchaseFailed();

    void onPurchasesUpdated(List<PurchaseWrapper> purchases);
}
