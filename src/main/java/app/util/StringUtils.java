package app.util;

import com.google.firebase.database.FirebaseDatabase;

/**
 * Small text checks, and the removal of a user's random-chat matching entry.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for null or "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** True for null, "" or only whitespace. */
    public static boolean isBlank(CharSequence text) {
        // trim() removes only characters up to U+0020, so other Unicode spaces count as text.
        return text == null || text.toString().trim().isEmpty();
    }

    /** Deletes the user's entry under AgoraChat, so no one is matched with them any more. */
    public static void removeUser(String userId) {
        // Writing null deletes the node in the Realtime Database.
        FirebaseDatabase.getInstance().getReference().child("AgoraChat").child(userId).setValue(null);
    }

    /** Called with nothing to update (null) when the personal chats screen starts; does nothing then. */
    public static void update(Object value) {
    }
}
