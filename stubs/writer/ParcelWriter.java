// Stand-in for the ads SDK's safe-parcel writer: numbered fields, each an int header (id, size) then its data.
package writer;

import android.os.IBinder;
import android.os.Parcel;

public final class ParcelWriter {
    /** Writes an object header with a size to patch later; returns where the object's data starts. */
    public static int beginHeader(int id, Parcel p) {
        p.writeInt(0xFFFF0000 | id);
        p.writeInt(0);
        return p.dataPosition();
    }

    public static void finishHeader(int start, Parcel p) {
        int end = p.dataPosition();
        p.setDataPosition(start - 4);
        p.writeInt(end - start);
        p.setDataPosition(end);
    }

    public static void writeBoolean(Parcel p, int id, boolean value) {
        p.writeInt(4 << 16 | id);
        p.writeInt(value ? 1 : 0);
    }

    /** A null binder is written as an empty field. */
    public static void writeBinder(Parcel p, int id, IBinder binder) {
        if (binder == null) {
            p.writeInt(id);
            return;
        }
        int start = beginHeader(id, p);
        p.writeStrongBinder(binder);
        finishHeader(start, p);
    }
}
