/*
 * FirebaseException subtype that carries only a message string.
 */
package error;

import com.google.firebase.FirebaseException;

public final class ProviderException extends FirebaseException {
    public ProviderException(String message) {
        super(message);
    }
}
