/*
 * Carries an enabled flag and an optional binder across processes in the SafeParcelable format.
 * writeToParcel writes them as fields 1 and 2, and AdOptionsParcelCreator reads those same ids
 * back.
 */
package app.adoptions;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AdOptionsParcel extends AbstractSafeParcelable {
    /**
     * Parcel readers find the creator through this public static field, so its name and modifiers
     * must stay as they are.
     */
    public static final Parcelable.Creator<AdOptionsParcel> CREATOR = new AdOptionsParcelCreator();

    public final boolean enabled;

    public final IBinder binder;

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeBoolean(out, 1, enabled);
        SafeParcelWriter.writeIBinder(out, 2, binder, true);
        SafeParcelWriter.finishObjectHeader(out, headerStart);
    }

    public AdOptionsParcel(boolean enabled, IBinder binder) {
        this.enabled = enabled;
        this.binder = binder;
    }
}
