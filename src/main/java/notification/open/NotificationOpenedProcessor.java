/*
 * Processes an Intent using a Context in Kotlin suspend form, with the Continuation resumed with
 * Unit when done.
 */
package notification.open;

import android.content.Context;
import android.content.Intent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface NotificationOpenedProcessor {
    Object processFromContext(Context context, Intent intent, Continuation<? super Unit> continuation);
}
