package trigger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import trigger.c_2;

/**
 * Stateless factory; the shared INSTANCE creates a new c_2 on every call.
 */
public final class TriggerModelFactory extends Lambda<c_2> implements Function0<c_2> {
    public static final TriggerModelFactory INSTANCE = new TriggerModelFactory();

    public TriggerModelFactory() {
        // Zero is the lambda's arity, matching Function0.
        super(0);
    }

    @Override
    public c_2 invoke() {
        return new c_2();
    }
}
