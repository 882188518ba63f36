/*
 * Sells coin packs through the billing connector and credits them to the user's account on the
 * server. onCreate wires six cards to purchases of fixed product ids, a free-coins link that loads
 * a rewarded ad, and a refer link. It then loads the stored user, shows their coin balance and
 * opens the billing connection. When the connector reports updated purchases, each known product
 * id becomes a coin count and addCoins posts the new total through the API; onDestroy ends the
 * billing connection if the client is ready.
 */
package com.landevex.strangerchat.randomchat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landevex.strangerchat.randomchat.network.request.UserUpdateRequest;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;
import com.onesignal.OneSignal;

import java.util.Arrays;
import java.util.List;

import app.api.ApiClient;
import app.api.ApiService;

import app.listeners.AppActivity;
import app.listeners.CoinPurchaseCallback;
import app.listeners.RewardAdLoadCallback;

import app.common.PrefsStore;
import app.common.Utils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import billing.BillingConnector;
import billing.BillingListener;

import app.util.Navigator;

import billing2.PurchaseWrapper;

public class BuyCoinActivity extends AppActivity {
    public TextView myCoinsText, freeCoinsText, referText;
    public ImageView backButton;
    public View coinCard1,coinCard2, coinCard3,coinCard4,coinCard5,coinCard6;
    public BuyCoinActivity activityRef;
    public UserResponse user;
    public PrefsStore userPrefs;
    public ApiService apiService;
    public RewardedAd rewardedAd;

    public BillingConnector billingConnector;
    public String userId, externalId;

    /**
     * Handed to the connector as its products; the purchase listener credits only the six ids that
     * have a card, and any other id reaching it is skipped.
     */
    public final List<String> productIds = Arrays.asList(
            "coins_40",
            "coins_60",
            "coins_110",
            "coins_350",
            "coins_700",
            "coins_1000",
            "coins_1900",
            "coins_3700"
    );

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_coin);
        activityRef = this;

        myCoinsText = findViewById(R.id.tv_my_coins);
        coinCard1 = findViewById(R.id.card1);
        coinCard2 = findViewById(R.id.card2);
        coinCard3 = findViewById(R.id.card3);
        coinCard4 = findViewById(R.id.card4);
        coinCard5 = findViewById(R.id.card5);
        coinCard6 = findViewById(R.id.card6);
        freeCoinsText = findViewById(R.id.tv_free_coins);
        referText = findViewById(R.id.tv_free_coins_1);
        backButton = findViewById(R.id.img_back);

        externalId = OneSignal.getUser().getExternalId();

        // Each handler reads billingConnector when clicked, so assigning it later in onCreate
        // works: clicks only arrive after onCreate returns.
        coinCard1.setOnClickListener(v -> {
            billingConnector.purchase(BuyCoinActivity.this, "coins_40");
        });
        coinCard2.setOnClickListener(v -> {
            billingConnector.purchase(BuyCoinActivity.this, "coins_60");
        });
        coinCard3.setOnClickListener(v -> {
            billingConnector.purchase(BuyCoinActivity.this, "coins_110");
        });
        coinCard4.setOnClickListener(v -> {
            billingConnector.purchase(BuyCoinActivity.this, "coins_350");
        });
        coinCard5.setOnClickListener(v -> {
            billingConnector.purchase(BuyCoinActivity.this, "coins_700");
        });
        coinCard6.setOnClickListener(v -> {
            billingConnector.purchase(BuyCoinActivity.this, "coins_1000");
        });
        backButton.setOnClickListener(v -> onBackPressed());
        freeCoinsText.setOnClickListener(v -> {
            Toast.makeText(activityRef, getString(R.string.msg_please_wait), Toast.LENGTH_SHORT).show();

            // userPrefs is assigned further down in onCreate but is set by the time a click runs.
            // With no stored id, or an empty one, no ad is loaded even though the wait toast was
            // already shown.
            String ADMOB_ID = userPrefs.getString("REWARDED_ID", null);
            if (ADMOB_ID != null && !ADMOB_ID.isEmpty()) {
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = new AdRequest(builder);
                RewardedAd.load(this, ADMOB_ID, adRequest, new RewardAdLoadCallback(this));
            }
        });
        referText.setOnClickListener(v -> {
            Navigator.open(ReferActivity.class);
        });

        // Must come before the coin text is set, since user is read right below.
        userPrefs = new PrefsStore(this);
        user = Utils.loadUser(userPrefs);
        apiService = ApiClient.getInstance().getService();

        myCoinsText.setText(user.getCoins());
        userId = user.getUserId();

        billingConnector = new BillingConnector(activityRef);
        billingConnector.productIds = productIds;
        billingConnector.autoAcknowledge = true;
        billingConnector.autoConsume = true;
        billingConnector.enableLogging = true;
        billingConnector.connect();

        // Only purchase updates are acted on; the connection, product, cancel and failure
        // callbacks do nothing.
        billingConnector.listener = new BillingListener() {
            @Override
            public void onConnected() {

            }

            @Override
            public void onPurchaseCancelled() {

            }

            @Override
            public void onProductsLoaded() {

            }

            @Override
            public void onDisconnected() {

            }

            @Override
            public void onPurchaseFailed() {

            }

            @Override
            public final void onPurchasesUpdated(List<PurchaseWrapper> list) {
                // Each purchase's id is matched case-insensitively to a coin count, e.g.
                // "COINS_350" gives "350"; the purchase is skipped when userId is null or the id
                // has no branch.
                for (PurchaseWrapper purchase : list) {
                    String productId = purchase.productId;
                    String coins = null;
                    if (productId.equalsIgnoreCase("coins_40")) {
                        if (userId == null)
                            continue;
                        coins = "40";
                    } else if (productId.equalsIgnoreCase("coins_60")) {
                        if (userId == null)
                            continue;
                        coins = "60";
                    } else if (productId.equalsIgnoreCase("coins_110")) {
                        if (userId == null)
                            continue;
                        coins = "110";
                    } else if (productId.equalsIgnoreCase("coins_350")) {
                        if (userId == null)
                            continue;
                        coins = "350";
                    } else if (productId.equalsIgnoreCase("coins_700")) {
                        if (userId == null)
                            continue;
                        coins = "700";
                    } else if (productId.equalsIgnoreCase("coins_1000")) {
                        if (userId == null)
                            continue;
                        coins = "1000";
                    } else {
                        continue;
                    }
                    // Each credited purchase in the list triggers its own addCoins call and server
                    // request.
                    addCoins(BuyCoinActivity.this, coins);
                }
            }
        };
    }

    /**
     * Adds the pack size to the balance held in activity.user and sends the sum as the new coin
     * value, e.g. stored "25" plus "110" sends "135". Integer.parseInt throws
     * NumberFormatException if either string is not a whole number. The request also carries the
     * user's gender, name and image plus the current OneSignal external id; the local user is not
     * changed here, and CoinPurchaseCallback receives the activity to handle the reply.
     */
    public static void addCoins(BuyCoinActivity activity, String extraCoins) {
        int coins = Integer.parseInt(activity.user.getCoins());
        int addCoins = Integer.parseInt(extraCoins);
        coins += addCoins;
        String externalId = OneSignal.getUser().getExternalId();
        UserUpdateRequest updateRequest = new UserUpdateRequest(activity.user.getGender(),
                activity.user.getName(), activity.user.getImage(), externalId, false, false, false,
                1, String.valueOf(coins));

        // The API key comes from preferences under "api key"; null is passed if it was never
        // stored.
        activity.apiService
                .updateUser(activity.userPrefs.getString("api key", null), updateRequest, 1)
                .enqueue(new CoinPurchaseCallback(activity));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Release the billing connection if it is still open
        if(billingConnector != null) {
            // endConnection is only called on a client that reports itself ready; a connector
            // without a client is left alone.
            if (billingConnector.billingClient != null && billingConnector.billingClient.isReady()) {
                billingConnector.log("BillingConnector instance release: ending connection...");
                billingConnector.billingClient.endConnection();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }
}
