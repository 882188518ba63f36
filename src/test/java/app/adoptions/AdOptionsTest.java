/*
 * Round-trips the ad option parcels through an android.os.Parcel under Robolectric and checks that
 * flags, binders and listeners come back, that an unknown field is skipped, that a too-short
 * object fails to parse, and that the native options builder is copied when built.
 */
package app.adoptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import client.BinderListenerStub;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdOptionsTest {
    private static Parcel written(android.os.Parcelable options) {
        Parcel parcel = Parcel.obtain();
        options.writeToParcel(parcel, 0);
        // Rewinds to the start so the CREATOR reads what was just written.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void adOptionsReadBackFromAParcel() {
        Binder binder = new Binder();
        AdOptionsParcel read = (AdOptionsParcel) AdOptionsParcel.CREATOR.createFromParcel(written(new AdOptionsParcel(true, binder)));
        assertTrue(read.enabled);
        // Inside one process the written Binder reads back as the same object.
        assertSame(binder, read.binder);

        AdOptionsParcel empty = (AdOptionsParcel) AdOptionsParcel.CREATOR.createFromParcel(written(new AdOptionsParcel(false, null)));
        assertFalse(empty.enabled);
        assertNull(empty.binder);
        assertEquals(3, AdOptionsParcel.CREATOR.newArray(3).length);
    }

    @Test
    public void adViewOptionsKeepTheListenerOfTheSameBinder() {
        BinderListenerStub local = new BinderListenerStub() {
        };
        Binder remote = new Binder();
        AdViewOptionsParcel read = (AdViewOptionsParcel) AdViewOptionsParcel.CREATOR.createFromParcel(written(new AdViewOptionsParcel(true, local, remote)));
        assertTrue(read.enabled);
        // A stub written as the listener comes back as that very stub, since its binder is local.
        assertSame(local, read.listener);
        assertSame(remote, read.binder);

        AdViewOptionsParcel proxied = (AdViewOptionsParcel) AdViewOptionsParcel.CREATOR.createFromParcel(written(new AdViewOptionsParcel(false, remote, null)));
        // A plain Binder has no local listener, so the read side wraps it in a proxy whose
        // asBinder is that Binder.
        assertSame(remote, proxied.listener.asBinder());
        // Without a listener binder, none is made.
        assertNull(new AdViewOptionsParcel(false, null, null).listener);
    }

    @Test
    public void unknownFieldsAreSkippedAndAnOverreadFails() {
        Parcel parcel = Parcel.obtain();
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 9, true);
        // Field 9 is unknown to AdOptionsParcel and is skipped; field 1 still sets enabled.
        SafeParcelWriter.writeBoolean(parcel, 1, true);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        assertTrue(((AdOptionsParcel) AdOptionsParcel.CREATOR.createFromParcel(parcel)).enabled);

        Parcel cut = Parcel.obtain();
        cut.writeInt(0xFFFF0000 | 20293);
        // The object's length of 4 bytes covers less than the field header and value after it, so
        // reading the field goes past the object's end.
        cut.writeInt(4);
        cut.writeInt(4 << 16 | 1);
        cut.writeInt(1);
        cut.setDataPosition(0);
        assertThrows(SafeParcelReader.ParseException.class, () -> AdOptionsParcel.CREATOR.createFromParcel(cut));
    }

    @Test
    public void nativeOptionsCopyTheBuilderAtBuildTime() {
        NativeAdOptions.NativeAdOptionsBuilder builder = new NativeAdOptions.NativeAdOptionsBuilder();
        builder.imageOrientation = 2;
        NativeAdOptions options = builder.build();
        // Changing the builder after build leaves the built options alone, and an unset
        // mediaAspectRatio reads 1.
        builder.imageOrientation = 3;
        assertEquals(2, options.imageOrientation);
        assertEquals(1, options.mediaAspectRatio);
    }
}
