/*
 * Thin wrapper over the private "APP_PREF" SharedPreferences file. Built with a null context it
 * holds no preferences: writes are dropped, getBoolean and getInt return the given default, and
 * getString returns null regardless of its default.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class PrefsStore {
    public SharedPreferences preferences;

    public PrefsStore(Context context) {
        if (context != null) {
            preferences = context.getSharedPreferences("APP_PREF", Context.MODE_PRIVATE);
        }
    }

    public final String getString(String key, String defValue) {
        // For example, getString("BANNER_ID", "x") returns null when preferences is null, but "x"
        // when the file exists without that key.
        return (preferences != null) ? preferences.getString(key, defValue) : null;
    }

    public final void putBoolean(String key, Boolean value) {
        // Null or empty keys are ignored, and commit writes synchronously before returning.
        if (preferences != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    public final void putString(String key, String value) {
        if (preferences != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    public final Boolean getBoolean(String key, boolean defValue) {
        return (preferences != null) ? preferences.getBoolean(key, defValue) : defValue;
    }

    public final int getInt(String key, int defValue) {
        return (preferences != null) ? preferences.getInt(key, defValue) : defValue;
    }
}
