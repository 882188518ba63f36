/*
 * Rebuilds an AdViewOptionsParcel by walking field headers up to the object's end offset and
 * mapping ids 1, 2 and 3 to the flag, the listener binder and the other binder. Each field is
 * matched by id, so the order they arrive in doesn't matter.
 */
package app.adoptions;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdViewOptionsParcelCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new AdViewOptionsParcel[size];
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        IBinder binder = null;
        boolean enabled = false;
        // Field 2 is kept as a raw binder, and the constructor decides whether to wrap it as a
        // listener.
        IBinder listenerBinder = null;

        while(in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    enabled = SafeParcelReader.readBoolean(in, header);
                    break;
                case 2:
                    listenerBinder = SafeParcelReader.readIBinder(in, header);
                    break;
                case 3:
                    binder = SafeParcelReader.readIBinder(in, header);
                    break;
                // Unknown ids are skipped rather than failing, and any missing id leaves its
                // default of false or null.
                default:
                    SafeParcelReader.skipUnknownField(in, header);
            }
        }

        // Fails if the last field ran past the declared end offset.
        SafeParcelReader.ensureAtEnd(in, end);
        return new AdViewOptionsParcel(enabled, listenerBinder, binder);
    }
}
