package trigger;

import com.onesignal.common.modeling.SimpleModelStore;

import trigger.c_2;

/**
 * Store that builds its entries through the shared TriggerModelFactory instance.
 */
public final class TriggerModelStore extends SimpleModelStore<c_2> {
    public TriggerModelStore() throws Exception {
        super(TriggerModelFactory.INSTANCE, null, null, 6, null);
    }
}
