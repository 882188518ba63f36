// Stand-in for the BillingConnector library's error type, under the name the code uses.
package ve;

public enum a_2 {
    CLIENT_NOT_READY,
    PRODUCT_NOT_EXIST,
    USER_CANCELED,
    BILLING_ERROR
}
