package trigger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless factory; the shared INSTANCE creates a new TriggerModel on every call.
 */
public final class TriggerModelFactory extends Lambda<TriggerModel> implements Function0<TriggerModel> {
    public static final TriggerModelFactory INSTANCE = new TriggerModelFactory();

    public TriggerModelFactory() {
        // Zero is the lambda's arity, matching Function0.
        super(0);
    }

    @Override
    public TriggerModel invoke() {
        return new TriggerModel();
    }
}
