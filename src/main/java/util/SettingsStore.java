package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat settings ("onOffSendKey", "onOffNotification"), kept in the private preferences named
 * after the package plus "RandomChat", the file the chat screens read them from.
 */
public final class SettingsStore {
    public final SharedPreferences preferences;

    public SettingsStore(Context context) {
        // The name must stay the package name plus "RandomChat"; any other name reads a different,
        // empty file.
        preferences = context.getSharedPreferences(context.getPackageName() + "RandomChat", Context.MODE_PRIVATE);
    }
}
