/*
 * Function that casts its input to a one-time purchase offer and returns that offer's c field.
 */
package billing2;

import com.android.billingclient.api.ProductDetails;

import java.util.function.Function;

public final class CurrencyCodeFunction implements Function {
    @Override
    public final Object apply(Object obj) {
        return ((ProductDetails.OneTimePurchaseOfferDetails) obj).c;
    }
}
