// Stand-in for FirebaseApp (the default app and its Context).
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    /** The application Context. */
    public final Context applicationContext;

    private FirebaseApp(Context context) {
        this.applicationContext = context;
    }

    /** The default app, built on the running Application (rebuilt when that changes). */
    public static synchronized FirebaseApp getInstance() {
        // Firebase throws if uninitialised; this builds the app instead.
        Context context = currentApplication();
        if (instance == null || instance.applicationContext != context) {
            instance = new FirebaseApp(context);
        }
        return instance;
    }

    /** Checks that the app is usable; the stand-in's app is never deleted. */
    public void checkNotDeleted() {
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running application", e);
        }
    }
}
