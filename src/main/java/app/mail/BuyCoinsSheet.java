/*
 * Bottom sheet that sells coin packs. onCreateView loads the stored user and API service, opens a
 * BillingConnector over the coin product ids, and gives six cards click listeners that start
 * purchases. When billing reports purchases, each recognised product id is mapped to a coin count
 * and passed to purchaseCoins, which adds it to the user's current balance and sends the new total
 * to the server; PurchaseCallback then stores the returned user and closes the sheet. The public
 * fields are shared state read by those listeners and callbacks, so they are usable only after
 * onCreateView has run.
 */
package app.mail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.api.ApiClient;
import app.api.ApiService;
import app.common.PrefsStore;
import app.common.Utils;
import app.listeners.OptionClickListener;

import billing.BillingConnector;
import billing.BillingListener;
import billing2.PurchaseWrapper;

import session.SessionManager;

import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.network.request.UserUpdateRequest;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Arrays;
import java.util.List;

public class BuyCoinsSheet extends BottomSheetDialogFragment {
    public PrefsStore prefs;
    public UserResponse user;
    public BillingConnector billing;
    public View card1, card2, card3, card4, card5, card6;
    public FragmentActivity activity;
    public ApiService api;

    public String userId;

    /**
     * Product ids registered with the billing connector; the purchase listener below turns only
     * the first six of them into coins.
     */
    public final List<String> coinProductIds = Arrays.asList("coins_40", "coins_60", "coins_110", "coins_350", "coins_700", "coins_1000", "coins_1900", "coins_3700");

    public static void purchaseCoins(BuyCoinsSheet sheet, String coinAmount) {
        UserResponse currentUser = sheet.user;
        // Coin counts are strings on both sides, so each is parsed: a stored balance of "25" plus
        // a pack of "60" gives 85, sent back as "85". A non-numeric value throws
        // NumberFormatException.
        int currentCoins = Integer.parseInt(currentUser.getCoins());
        int newCoinAmount = Integer.parseInt(coinAmount);
        int totalCoins = currentCoins + newCoinAmount;
        // Update user's coins via API
        SessionManager instance = SessionManager.getInstance();
        String deviceId = instance.getExternalId();
        // The request carries the user's current gender, name and image, the device's external id
        // and the full new balance rather than the increment, so the server's coin value is
        // replaced by this locally computed total.
        sheet.api.updateUser(sheet.prefs.getString("api key", null), new UserUpdateRequest(currentUser.getGender(), currentUser.getName(), currentUser.getImage(), deviceId, false, false, false, 1, String.valueOf(totalCoins)), 1).enqueue(new PurchaseCallback(sheet));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buy_coins, container, false);
        // requireActivity throws if the fragment is not attached; the activity is kept because the
        // card listeners pass it to billing.purchase and PurchaseCallback uses it for toasts.
        activity = requireActivity();
        card1 = view.findViewById(R.id.card1);
        card2 = view.findViewById(R.id.card2);
        card3 = view.findViewById(R.id.card3);
        card4 = view.findViewById(R.id.card4);
        card5 = view.findViewById(R.id.card5);
        card6 = view.findViewById(R.id.card6);
        prefs = new PrefsStore(activity);
        user = Utils.loadUser(prefs);
        api = ApiClient.getInstance().getService();
        // userId gates the purchase handler below: when it is null, purchases still arrive but no
        // coins are credited.
        userId = user.getUserId();
        // The connector gets the coin product ids plus automatic acknowledge and consume before
        // connect(), and is stored in billing, which the card listeners call purchase on.
        BillingConnector connector = new BillingConnector(activity);
        connector.productIds = coinProductIds;
        connector.autoAcknowledge = true;
        connector.autoConsume = true;
        connector.enableLogging = true;
        connector.connect();
        billing = connector;
        // Only onPurchasesUpdated acts; connection, product-load, cancel, disconnect and failure
        // events are ignored.
        connector.listener = new BillingListener() {
            @Override
            public final void onPurchasesUpdated(List<PurchaseWrapper> list) {
                // Each purchase in the batch is credited separately, with the product id matched
                // case-insensitively: a list holding "coins_40" and "coins_60" makes two
                // purchaseCoins calls. An id outside the six handled here credits nothing.
                for (PurchaseWrapper purchase : list) {
                    if (purchase.productId.equalsIgnoreCase("coins_40") && userId != null) {
                        purchaseCoins(BuyCoinsSheet.this, "40");
                    }
                    else if (purchase.productId.equalsIgnoreCase("coins_60") && userId != null) {
                        purchaseCoins(BuyCoinsSheet.this, "60");
                    }
                    else if (purchase.productId.equalsIgnoreCase("coins_110") && userId != null) {
                        purchaseCoins(BuyCoinsSheet.this, "110");
                    }
                    else if (purchase.productId.equalsIgnoreCase("coins_350") && userId != null) {
                        purchaseCoins(BuyCoinsSheet.this, "350");
                    }
                    else if (purchase.productId.equalsIgnoreCase("coins_700") && userId != null) {
                        purchaseCoins(BuyCoinsSheet.this, "700");
                    }
                    else if (purchase.productId.equalsIgnoreCase("coins_1000") && userId != null) {
                        purchaseCoins(BuyCoinsSheet.this, "1000");
                    }
                }
            }

            @Override
            public final void onConnected() {
            }

            @Override
            public final void onPurchaseCancelled() {
            }

            @Override
            public final void onProductsLoaded() {
            }

            @Override
            public final void onDisconnected() {
            }

            @Override
            public final void onPurchaseFailed() {
            }
        };
        // Each card uses its own listener; card1, card2 and card5 start the coins_40, coins_60 and
        // coins_700 purchases, and the other three use listener classes from the app.listeners and
        // app.ui packages.
        card1.setOnClickListener(new SheetActionListener(this, 0));
        card2.setOnClickListener(new ActionClickListener(this, 0));
        card3.setOnClickListener(new OptionClickListener(this, 1));
        card4.setOnClickListener(new app.ui.ActionClickListener(this, 1));
        card5.setOnClickListener(new Coins700ClickListener(this));
        card6.setOnClickListener(new app.ui.ActionClickListener2(this, 1));
        return view;
    }
}
