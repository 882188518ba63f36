/*
 * Stores the current user as JSON in PrefsStore under "user" and reads it back. It also hides the
 * soft keyboard and checks or requests image read access. That access is READ_MEDIA_IMAGES on API
 * 33 and later, and READ_EXTERNAL_STORAGE before that.
 */
package app.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.landevex.strangerchat.randomchat.network.response.UserResponse;
import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Type;

public final class Utils {

    public static String featureFlag = "false";

    /**
     * Serialises the user to JSON under the "user" key; a writer failure becomes an unchecked
     * JsonIOException.
     */
    public static void saveUser(PrefsStore prefsStore, UserResponse user) {
        Gson gson = new Gson();
        Type userType = new UserResponseTypeToken().getType();
        StringWriter sw = new StringWriter();
        try {
            gson.toJson(user, userType, gson.newJsonWriter(sw));
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
        // putString drops the write when prefsStore holds no preferences.
        prefsStore.putString("user", sw.toString());
    }

    /**
     * Returns null when nothing was saved or prefsStore has no preferences. A stored string that
     * Gson can't parse makes fromJson throw instead.
     */
    public static UserResponse loadUser(PrefsStore prefsStore) {
        String userJson = prefsStore.getString("user", null);
        if (userJson != null) {
            Gson gson = new Gson();
            Type userType = new UserResponseTypeToken().getType();
            return (UserResponse) gson.fromJson(userJson, userType);
        } else {
            return null;
        }
    }

    /**
     * Acts only when a view in the activity has focus; with nothing focused the keyboard is left
     * as it is.
     */
    public  static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    public static boolean hasStoragePermission(AppCompatActivity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED);
        } else {
            return (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        }
    }
    /**
     * Both branches use request code 1, which the activity's permission result handler must match
     * to recognise the reply.
     */
    public static void requestStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                    1);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, 1);
        }
    }
}
