/*
 * Supplies OkHttp with one shared EventListener: every call made through this factory reports its
 * events to the listener given to the constructor, whatever the call.
 */
package billing;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.EventListener.Factory;

public final class ConstantConnectorProvider implements Factory {
    public final EventListener connector;
    public ConstantConnectorProvider(EventListener connector) {
        super();
        this.connector = connector;
    }

    // Always hands out the same instance
    @Override
    public final EventListener create(Call it) {
        return this.connector;
    }
}
