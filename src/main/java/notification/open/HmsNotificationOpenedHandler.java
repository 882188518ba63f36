/*
 * Handles an Intent for an Activity in Kotlin suspend form, with the Continuation receiving
 * completion as Unit.
 */
package notification.open;

import android.app.Activity;
import android.content.Intent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface HmsNotificationOpenedHandler {
    Object handleHMSNotificationOpenIntent(Activity activity, Intent intent, Continuation<? super Unit> continuation);
}
