// Stand-in for the ads SDK's safe-parcelable base class, under the name the code uses.
package parcel;

import android.os.Parcelable;

public abstract class ParcelableBase implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
