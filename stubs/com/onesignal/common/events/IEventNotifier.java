// Stand-in for the push SDK's (OneSignal) event notifier interface.
package com.onesignal.common.events;

public interface IEventNotifier<H> {
    void subscribe(H handler);

    void unsubscribe(H handler);

    boolean getHasSubscribers();
}
