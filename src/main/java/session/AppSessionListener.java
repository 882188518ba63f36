/*
 * Relays each RTM client callback to every listener in the session's clientListeners, in list
 * order. The list is copy-on-write, so a screen that registers or unregisters during a callback
 * does not disturb the loop in progress. Only peer messages are stored when the list is empty; the
 * other events then reach no one and are dropped.
 */
package session;

import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.Map;

/**
 * The RTM client's listener: hands every event to the screens registered on the session; a peer
 * message that no screen listens for is kept in the session's pool.
 */
public class AppSessionListener implements RtmClientListener {
    public final AppSession session;

    public AppSessionListener(AppSession session) {
        this.session = session;
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        for (RtmClientListener listener : session.clientListeners) {
            listener.onConnectionStateChanged(state, reason);
        }
    }

    @Override
    public void onMessageReceived(RtmMessage message, String peerId) {
        if (session.clientListeners.isEmpty()) {
            // computeIfAbsent makes the sender's list on its first pooled message, so two messages
            // from peer "7" with no screen open end up as a list of two under "7", in arrival
            // order.
            session.messagePool.messages.computeIfAbsent(peerId, id -> new ArrayList<>()).add(message);
            return;
        }
        for (RtmClientListener listener : session.clientListeners) {
            listener.onMessageReceived(message, peerId);
        }
    }

    @Override
    public void onPeersOnlineStatusChanged(Map<String, Integer> status) {
        for (RtmClientListener listener : session.clientListeners) {
            listener.onPeersOnlineStatusChanged(status);
        }
    }

    @Override
    public void onTokenExpired() {
        for (RtmClientListener listener : session.clientListeners) {
            listener.onTokenExpired();
        }
    }

    @Override
    public void onTokenPrivilegeWillExpire() {
        for (RtmClientListener listener : session.clientListeners) {
            listener.onTokenPrivilegeWillExpire();
        }
    }
}
