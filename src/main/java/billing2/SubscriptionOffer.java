/*
 * Holds one subscription offer's tags and builds one PricingPhase entry for each phase in the
 * given pricing phases.
 */
package billing2;

import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Data class for the "SubscriptionOfferDetails" used by Google Play Billing Library
 */
public final class SubscriptionOffer {
    public final List<String> tags;
    public final ArrayList pricingPhases;

    public SubscriptionOffer(ArrayList<ProductDetails.PricingPhase> pricingPhases, ArrayList<String> tags) {

        this.tags = tags;
        // Always a fresh list, so a null input leaves an empty list rather than null; tags are
        // stored as passed and may be null.
        this.pricingPhases = new ArrayList();
        if (pricingPhases != null) {
            for (ProductDetails.PricingPhase pricingPhase : pricingPhases) {
                String formattedPrice = pricingPhase.a;
                // PricingPhase has no fields, so each entry records only a phase's position in the
                // list.
                this.pricingPhases.add(new PricingPhase());
            }
        }
    }

    public final class PricingPhase {
    }
}
