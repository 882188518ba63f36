/*
 * Parcels an enabled flag, a listener and a second binder as SafeParcelable fields 1, 2 and 3. The
 * listener travels as a binder: writeToParcel unwraps it with asBinder, and the constructor, which
 * AdViewOptionsParcelCreator calls with the binder it read, wraps it again through
 * BinderListenerStub.asInterface.
 */
package app.adoptions;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import client.BinderListener;
import client.BinderListenerStub;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

@Deprecated
public final class AdViewOptionsParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AdViewOptionsParcel> CREATOR = new AdViewOptionsParcelCreator();

    public final boolean enabled;

    public final BinderListener listener;

    public final IBinder binder;

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeBoolean(out, 1, enabled);
        // A null listener is written as a null binder in field 2, which the constructor turns back
        // into a null listener.
        SafeParcelWriter.writeIBinder(out, 2, listener == null ? null : listener.asBinder(), true);
        SafeParcelWriter.writeIBinder(out, 3, binder, true);
        SafeParcelWriter.finishObjectHeader(out, headerStart);
    }

    public AdViewOptionsParcel(boolean enabled, IBinder listenerBinder, IBinder binder) {
        this.enabled = enabled;

        // Only a non-null binder is wrapped, so listener stays null whenever no listener binder
        // was passed.
        this.listener = listenerBinder != null ? BinderListenerStub.asInterface(listenerBinder) : null;
        this.binder = binder;
    }
}
