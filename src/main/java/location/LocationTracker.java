/*
 * Declares a location source that notifies subscribed handlers through the OneSignal event
 * notifier contract, exposes the last known fix, and starts or stops as Kotlin suspend functions.
 */
package location;

import android.location.Location;

import com.onesignal.common.events.IEventNotifier;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface LocationTracker
        extends IEventNotifier {

    @Override
    void subscribe(Object handler);

    @Override
    void unsubscribe(Object handler);

    @Override
    boolean getHasSubscribers();


    Location getLastLocation();


    Object start(Continuation<? super Boolean> continuation);

    Object stop(Continuation<? super Unit> continuation);
}
