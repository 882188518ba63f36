// Stand-in for FirebaseApp (the default app and its Context), under the name the code uses.
package s8;

import android.content.Context;

public class f_2 {
    private static f_2 instance;

    /** The application Context. */
    public final Context a;

    private f_2(Context context) {
        this.a = context;
    }

    /** The default app, built on the running Application (rebuilt when that changes). */
    public static synchronized f_2 e() {
        Context context = currentApplication();
        if (instance == null || instance.a != context) {
            instance = new f_2(context);
        }
        return instance;
    }

    /** Checks that the app is usable; the stand-in's app is never deleted. */
    public void b() {
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running application", e);
        }
    }
}
