// Stand-in for the BillingConnector library's product type.
package products;

public enum ProductKind {
    INAPP,
    SUBS
}
