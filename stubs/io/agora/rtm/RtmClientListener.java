// Stand-in for Agora RTM's client listener.
package io.agora.rtm;

import java.util.Map;

public interface RtmClientListener {
    void onConnectionStateChanged(int state, int reason);

    void onMessageReceived(RtmMessage message, String peerId);

    /**
     * This stub never calls this or the token callbacks below.
     */
    void onPeersOnlineStatusChanged(Map<String, Integer> status);

    void onTokenExpired();

    void onTokenPrivilegeWillExpire();
}
