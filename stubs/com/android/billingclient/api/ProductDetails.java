// Stand-in for Play Billing's ProductDetails (read from its JSON), under the member names the code uses.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductDetails {
    /** The product id. */
    public final String c;
    /** The subscription offers, or null for a one-time product. */
    public final List<SubscriptionOfferDetails> h;
    private final OneTimePurchaseOfferDetails oneTimeOffer;

    public ProductDetails(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        c = o.getString("productId");
        JSONObject oneTime = o.optJSONObject("oneTimePurchaseOfferDetails");
        oneTimeOffer = oneTime == null ? null : new OneTimePurchaseOfferDetails(oneTime);
        JSONArray offers = o.optJSONArray("subscriptionOfferDetails");
        h = offers == null ? null : new ArrayList<>();
        for (int i = 0; offers != null && i < offers.length(); i++) {
            h.add(new SubscriptionOfferDetails(offers.getJSONObject(i)));
        }
    }

    /** The one-time purchase offer, or null for a subscription. */
    public OneTimePurchaseOfferDetails a() {
        return oneTimeOffer;
    }

    public static final class OneTimePurchaseOfferDetails {
        /** Formatted price, price in micros, currency code. */
        public final String a;
        public final long b;
        public final String c;

        OneTimePurchaseOfferDetails(JSONObject o) {
            a = o.optString("formattedPrice");
            b = o.optLong("priceAmountMicros");
            c = o.optString("priceCurrencyCode");
        }
    }

    public static final class SubscriptionOfferDetails {
        /** Offer id, pricing phases, offer tags. */
        public final String a;
        public final PricingPhases c;
        public final List<String> d = new ArrayList<>();

        /**
         * This stub reads no offer token or base plan id, which Play Billing's subscription offer
         * details also carry.
         */
        SubscriptionOfferDetails(JSONObject o) throws JSONException {
            a = o.optString("offerId", null);
            c = new PricingPhases(o.optJSONArray("pricingPhases"));
            JSONArray tags = o.optJSONArray("offerTags");
            for (int i = 0; tags != null && i < tags.length(); i++) {
                d.add(tags.getString(i));
            }
        }
    }

    public static final class PricingPhases {
        public final List<PricingPhase> a = new ArrayList<>();

        PricingPhases(JSONArray phases) throws JSONException {
            for (int i = 0; phases != null && i < phases.length(); i++) {
                a.add(new PricingPhase(phases.getJSONObject(i)));
            }
        }
    }

    public static final class PricingPhase {
        /** Formatted price. */
        public final String a;

        /**
         * Only the formatted price is read here, while Play Billing's pricing phase also carries
         * the price in micros, currency code, billing period and recurrence.
         */
        PricingPhase(JSONObject o) {
            a = o.optString("formattedPrice");
        }
    }
}
