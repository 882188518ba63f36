// Stand-in for Firebase Dynamic Links (FirebaseDynamicLinks), under the name the code uses.
package ga;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class b_2 {
    private static final b_2 instance = new b_2();
    private final ha.e_2 links = new ha.e_2();

    public static b_2 c() {
        return instance;
    }

    /** A new link builder. */
    public a_2 a() {
        return new a_2(links);
    }

    /** The deep link an intent was opened with: a short link made here resolves to its long link's "link". */
    public Task<c_2> b(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return Tasks.forResult(null);
        }
        Uri longLink = ha.e_2.resolve(data);
        String deepLink = (longLink != null ? longLink : data).getQueryParameter("link");
        return Tasks.forResult(deepLink == null ? null : new c_2(new ha.a_2(deepLink)));
    }
}
