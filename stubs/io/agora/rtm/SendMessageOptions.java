// Stand-in for Agora RTM's send options.
package io.agora.rtm;

public class SendMessageOptions {
    /** Keep a peer message for an offline peer until it logs in. */
    public boolean enableOfflineMessaging;
}
