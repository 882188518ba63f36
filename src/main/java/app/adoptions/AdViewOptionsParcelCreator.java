package app.adoptions;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

/**
 * Reads fields 1 to 3 written by AdViewOptionsParcel.writeToParcel.
 */
public final class AdViewOptionsParcelCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new AdViewOptionsParcel[size];
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        int end = ParcelReader.readHeader(in);
        IBinder binder = null;
        boolean enabled = false;
        IBinder listenerBinder = null;

        // Loops until the recorded end; unknown ids are skipped and missing fields stay false or
        // null.
        while(in.dataPosition() < end) {
            int header = in.readInt();
            // Only the low 16 bits of the header select the field.
            switch((char)header) {
                case 1:
                    enabled = ParcelReader.readBoolean(header, in);
                    break;
                case 2:
                    listenerBinder = ParcelReader.readBinder(header, in);
                    break;
                case 3:
                    binder = ParcelReader.readBinder(header, in);
                    break;
                default:
                    ParcelReader.skipField(header, in);
            }
        }

        ParcelReader.checkEnd(end, in);
        // Passes the raw listener binder; the constructor wraps it as a listener.
        return new AdViewOptionsParcel(enabled, listenerBinder, binder);
    }
}
