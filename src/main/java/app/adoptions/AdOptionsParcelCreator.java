package app.adoptions;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

/**
 * Reads the fields written by AdOptionsParcel.writeToParcel, in any order.
 */
public final class AdOptionsParcelCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new AdOptionsParcel[size];
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        int end = ParcelReader.readHeader(in);
        boolean enabled = false;
        IBinder binder = null;

        // Unknown field ids are skipped, so a parcel with extra fields still reads; absent fields
        // keep false and null.
        while(in.dataPosition() < end) {
            int header = in.readInt();
            // The low 16 bits of the header hold the field id.
            switch((char)header) {
                case 1:
                    enabled = ParcelReader.readBoolean(header, in);
                    break;
                case 2:
                    binder = ParcelReader.readBinder(header, in);
                    break;
                default:
                    ParcelReader.skipField(header, in);
            }
        }

        // Confirms reading stopped exactly at the recorded end.
        ParcelReader.checkEnd(end, in);
        return new AdOptionsParcel(enabled, binder);
    }
}
