// Stand-in for the ads SDK's app-event listener binder stub, under the name the code uses.
package client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class BinderListenerStub extends Binder implements BinderListener {
    public static final String DESCRIPTOR = "client.BinderListener";

    public BinderListenerStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** The local listener behind binder, or a proxy for a remote one; null for null. */
    public static BinderListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof BinderListener ? (BinderListener) local : () -> binder;
    }
}
