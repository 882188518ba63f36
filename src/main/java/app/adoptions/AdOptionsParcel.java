package app.adoptions;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelableBase;
import writer.ParcelWriter;

/**
 * Parcel form of ad options: a flag and an optional binder, written as numbered fields.
 */
public final class AdOptionsParcel extends ParcelableBase {
    public static final Parcelable.Creator<AdOptionsParcel> CREATOR = new AdOptionsParcelCreator();

    public final boolean enabled;

    public final IBinder binder;

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Field ids 1 and 2 must match the cases in AdOptionsParcelCreator.
        int headerStart = ParcelWriter.beginHeader(20293, out);
        ParcelWriter.writeBoolean(out, 1, enabled);
        ParcelWriter.writeBinder(out, 2, binder);
        ParcelWriter.finishHeader(headerStart, out);
    }

    public AdOptionsParcel(boolean enabled, IBinder binder) {
        this.enabled = enabled;
        this.binder = binder;
    }
}
