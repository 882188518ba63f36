/*
 * Wraps a ProductDetails with a caller-given product kind, copying its c field as productId. The
 * constructor does all the work. It reads the one-time offer from a() through m_2(1) and the two
 * mapping functions in this package. It then turns each entry of the subscription offer list h
 * into a SubscriptionOffer built from that entry's pricing phases and tags.
 */
package billing2;

import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import ue.m_2;

/**
 * A wrapper around {@link ProductDetails} with its product type and subscription offers.
 */
public final class ProductDetailsWrapper {
    public final ProductDetails productDetails;
    public final String productId;
    public final products.ProductKind productType;
    public final ArrayList<SubscriptionOffer> subscriptionOffers;

    public ProductDetailsWrapper(products.ProductKind productType, ProductDetails productDetails) {
        this.productType = productType;
        this.productDetails = productDetails;
        this.productId = productDetails.c;

        // Each Optional chain falls back to null when a() returns null, so a product without a
        // one-time offer still constructs.
        String oneTimeOfferText = (String) Optional.ofNullable(productDetails.a()).map(new m_2(1)).orElse(null);
        Optional priceMicros = Optional.ofNullable(productDetails.a()).map(new FormattedPriceFunction());
        ((Long) priceMicros.orElse(0L)).longValue();
        String currencyCode = (String) Optional.ofNullable(productDetails.a()).map(new CurrencyCodeFunction()).orElse(null);
        this.subscriptionOffers = new ArrayList<>();

        ProductDetails details = this.productDetails;
        List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = details.h;
        // A null h means no subscription offers, so subscriptionOffers stays empty.
        if (offerDetailsList != null) {
            for (ProductDetails.SubscriptionOfferDetails it : offerDetailsList) {
                // Determine offer id
                String offerId = it.a;
                // pricing phases
                List<ProductDetails.PricingPhase> pricingPhases = it.c.a;
                // tags
                List<String> tags = it.d;
                // Offers are appended in the order the details list them.
                this.subscriptionOffers.add(new SubscriptionOffer((ArrayList<ProductDetails.PricingPhase>) pricingPhases, (ArrayList<String>) tags));
            }
        }
    }
}
