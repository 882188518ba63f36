package trigger;

import com.onesignal.common.modeling.j_2;

import trigger.c_2;

/**
 * Store that builds its entries through the shared TriggerModelFactory instance.
 */
public final class TriggerModelStore extends j_2<c_2> {
    public TriggerModelStore() throws Exception {
        super(TriggerModelFactory.INSTANCE, null, null, 6, null);
    }
}
