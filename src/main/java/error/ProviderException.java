package error;

import s8.g;

/**
 * Error type that carries only a message string.
 */
public final class ProviderException extends g {
    public ProviderException(String message) {
        super(message);
    }
}
