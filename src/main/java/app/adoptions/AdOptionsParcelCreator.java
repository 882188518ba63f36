/*
 * Rebuilds an AdOptionsParcel by walking field headers up to the object's end offset and matching
 * ids 1 and 2 to the flag and the binder, so fields can arrive in any order.
 */
package app.adoptions;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdOptionsParcelCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new AdOptionsParcel[size];
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        // Defaults apply when a field is absent: no field 1 yields false, and no field 2 yields a
        // null binder.
        boolean enabled = false;
        IBinder binder = null;

        while(in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    enabled = SafeParcelReader.readBoolean(in, header);
                    break;
                case 2:
                    binder = SafeParcelReader.readIBinder(in, header);
                    break;
                // Skipping unknown ids keeps parsing going when the writer adds fields this reader
                // doesn't know.
                default:
                    SafeParcelReader.skipUnknownField(in, header);
            }
        }

        // Fails the read if the last field ran past the declared end offset.
        SafeParcelReader.ensureAtEnd(in, end);
        return new AdOptionsParcel(enabled, binder);
    }
}
