// Stand-in for the Mobile Ads settings manager that MyApplication.onCreate starts inline (MobileAds.initialize).
package v5;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzbou;

public final class t2_2 {
    private static t2_2 instance;

    /** Guards c and d. */
    public final Object a = new Object();
    /** Serialises the start-up. */
    public final Object e = new Object();
    /** Start-up under way. */
    public boolean c;
    /** Start-up done. */
    public boolean d;
    /** The settings service, bound by a(Context). */
    public SettingsService f;

    public static synchronized t2_2 b() {
        if (instance == null) {
            instance = new t2_2();
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }

    public void a(Context context) {
        if (f == null) {
            f = new SettingsService();
        }
    }

    /** The start-up itself: placeholder ads need nothing set up, so it reports completion to the listener. */
    public void d(Context context) {
        s2_2 listener = f == null ? null : f.listener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener);
        }
    }

    public static final class SettingsService {
        private s2_2 listener;

        public void zzs(s2_2 listener) throws RemoteException {
            this.listener = listener;
        }

        /** Takes the mediation adapter creator; placeholder ads use no adapters. */
        public void zzo(zzbou adapterCreator) throws RemoteException {
        }
    }
}
