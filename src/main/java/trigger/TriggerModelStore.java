/*
 * SimpleModelStore of TriggerModel objects, with new models created by
 * TriggerModelFactory.INSTANCE.
 */
package trigger;

import com.onesignal.common.modeling.SimpleModelStore;

public final class TriggerModelStore extends SimpleModelStore<TriggerModel> {
    public TriggerModelStore() throws Exception {
        super(TriggerModelFactory.INSTANCE, null, null, 6, null);
    }
}
