package app.util;

import android.content.Context;
import android.content.Intent;

/**
 * Keeps the last screen that created it, so code without a context of its own can open an
 * activity from there.
 */
public final class Navigator {
    public static Context context;

    public Navigator(Context context) {
        // Each new Navigator replaces the stored context for every caller.
        Navigator.context = context;
    }

    /**
     * A Navigator must have been created before this is called.
     */
    public static void open(Class<?> activityClass) {
        context.startActivity(new Intent(context, activityClass));
    }
}
