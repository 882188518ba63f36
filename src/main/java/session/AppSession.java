package session;

import android.content.Context;

import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's one chat session: the RTM client, the send options, the screens listening to the
 * client, and the peer messages that arrived while no screen was listening.
 */
public class AppSession {
    public final Context context;
    /**
     * Public and mutable; it is null until assigned, so getRtmClient can return null.
     */
    public RtmClient rtmClient;
    public SendMessageOptions sendMessageOptions;
    /**
     * Copy-on-write lets the listener loop over the list while screens add or remove themselves;
     * each loop sees the list as it was when the loop began.
     */
    public final List<RtmClientListener> clientListeners = new CopyOnWriteArrayList<>();
    public final MessagePool messagePool = new MessagePool();

    public AppSession(Context context) {
        this.context = context;
    }

    public RtmClient getRtmClient() {
        return rtmClient;
    }

    /** Peer messages kept by sender id until a chat with that sender opens. */
    public static class MessagePool {
        public final Map<String, List<RtmMessage>> messages = new HashMap<>();
    }
}
