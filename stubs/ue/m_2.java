// Stand-in for the BillingConnector library's merged lambda class (kind 1: a one-time offer's formatted price), under the name the code uses.
package ue;

import com.android.billingclient.api.ProductDetails;

import java.util.function.Function;

public final class m_2 implements Function<Object, Object> {
    private final int kind;

    public m_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object offer) {
        if (kind != 1) {
            throw new IllegalArgumentException("No function of kind " + kind);
        }
        return ((ProductDetails.OneTimePurchaseOfferDetails) offer).a;
    }
}
