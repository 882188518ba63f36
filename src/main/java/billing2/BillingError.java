/*
 * Immutable value holding a billing failure's type, message and response code, with a toString
 * that joins all three for logging.
 */
package billing2;

/**
 * A billing error with its type, response code and message.
 */
public final class BillingError {
    public final ve.a_2 errorType;
    public final String message;
    public final int responseCode;

    public BillingError(ve.a_2 errorType, String message, int responseCode) {
        this.errorType = errorType;
        this.message = message;
        this.responseCode = responseCode;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the text null rather than throwing.
        return "BillingResponse: Error type: " + errorType + " Response code: " + responseCode + " Message: " + message;
    }
}
