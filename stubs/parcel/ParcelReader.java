// Stand-in for the ads SDK's safe-parcel reader (reads what writer.ParcelWriter writes).
package parcel;

import android.os.IBinder;
import android.os.Parcel;

public final class ParcelReader {
    public static final class ParseException extends RuntimeException {
        public ParseException(String message) {
            super(message);
        }
    }

    private static int size(int header, Parcel p) {
        return (header & 0xFFFF0000) == 0xFFFF0000 ? p.readInt() : header >>> 16;
    }

    /** Reads an object header and returns where the object ends. */
    public static int readHeader(Parcel p) {
        int header = p.readInt();
        int size = size(header, p);
        int end = p.dataPosition() + size;
        if ((char) header != 20293) {
            throw new ParseException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        if (size < 0 || end > p.dataSize()) {
            throw new ParseException("Size read is invalid start=" + p.dataPosition() + " end=" + end);
        }
        return end;
    }

    public static boolean readBoolean(int header, Parcel p) {
        int size = size(header, p);
        if (size != 4) {
            throw new ParseException("Expected size 4 got " + size);
        }
        return p.readInt() != 0;
    }

    public static IBinder readBinder(int header, Parcel p) {
        int size = size(header, p);
        if (size == 0) {
            return null;
        }
        int start = p.dataPosition();
        IBinder binder = p.readStrongBinder();
        p.setDataPosition(start + size);
        return binder;
    }

    public static void skipField(int header, Parcel p) {
        int size = size(header, p);
        p.setDataPosition(p.dataPosition() + size);
    }

    public static void checkEnd(int end, Parcel p) {
        if (p.dataPosition() != end) {
            throw new ParseException("Overread allowed size end=" + end);
        }
    }
}
