/*
 * Robolectric tests for the billing wrappers: product details built from the billing library's
 * JSON are turned into per-offer pricing data, purchases take their product from the wrapped
 * details, two small functions read a one-time offer's price fields, and a billing error formats
 * itself.
 */
package billing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import products.ProductKind;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingWrapperTest {
    /**
     * Two subscription offers: "trial" with a free phase then a paid one and the tag "new", and
     * "base" with one paid phase.
     */
    private static final String SUBSCRIPTION = "{\"productId\":\"vip\",\"subscriptionOfferDetails\":["
            + "{\"offerId\":\"trial\",\"pricingPhases\":[{\"formattedPrice\":\"Free\"},{\"formattedPrice\":\"$2.99\"}],\"offerTags\":[\"new\"]},"
            + "{\"offerId\":\"base\",\"pricingPhases\":[{\"formattedPrice\":\"$2.99\"}]}]}";
    private static final String COINS = "{\"productId\":\"coins_40\",\"oneTimePurchaseOfferDetails\":"
            + "{\"formattedPrice\":\"$0.99\",\"priceAmountMicros\":990000,\"priceCurrencyCode\":\"USD\"}}";

    @Test
    public void productDetailsWrapperTakesOneOfferPerSubscriptionOffer() throws Exception {
        ProductDetailsWrapper product = new ProductDetailsWrapper(ProductKind.SUBS, new ProductDetails(SUBSCRIPTION));
        assertEquals("vip", product.productId);
        assertEquals(2, product.subscriptionOffers.size());
        assertEquals(2, product.subscriptionOffers.get(0).pricingPhases.size());
        assertEquals(java.util.List.of("new"), product.subscriptionOffers.get(0).tags);
        assertEquals(1, product.subscriptionOffers.get(1).pricingPhases.size());

        // A one-time product has no subscription offers, which gives an empty list rather than
        // null.
        assertTrue(new ProductDetailsWrapper(ProductKind.INAPP, new ProductDetails(COINS)).subscriptionOffers.isEmpty());
    }

    @Test
    public void purchaseWrapperTakesProductFromItsDetails() throws Exception {
        ProductDetailsWrapper product = new ProductDetailsWrapper(ProductKind.INAPP, new ProductDetails(COINS));
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"coins_40\",\"purchaseTime\":5,\"quantity\":1}", "");
        PurchaseWrapper wrapped = new PurchaseWrapper(product, purchase);
        assertEquals("coins_40", wrapped.productId);
        assertSame(ProductKind.INAPP, wrapped.productType);
        assertSame(purchase, wrapped.purchase);
        // The id comes from the product details, so a purchase whose JSON has no productId still
        // gets "coins_40".
        assertEquals("coins_40", new PurchaseWrapper(product, new Purchase("{}", "")).productId);
    }

    @Test
    public void offerFunctionsReadMicrosAndCurrencyAndRejectOtherInput() throws Exception {
        ProductDetails.OneTimePurchaseOfferDetails offer = new ProductDetails(COINS).a();
        // FormattedPriceFunction yields priceAmountMicros, 990000 for a $0.99 price, not the
        // formatted text.
        assertEquals(990000L, new FormattedPriceFunction().apply(offer));
        assertEquals("USD", new CurrencyCodeFunction().apply(offer));
        // Anything other than a one-time offer fails with a ClassCastException.
        assertThrows(ClassCastException.class, () -> new CurrencyCodeFunction().apply("USD"));
    }

    @Test
    public void billingErrorListsTypeCodeAndMessage() {
        // The text joins the error type, the response code and the message in that order.
        assertEquals("BillingResponse: Error type: USER_CANCELED Response code: 1 Message: closed",
                new BillingError(ve.a_2.USER_CANCELED, "closed", 1).toString());
    }
}
