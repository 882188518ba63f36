// Stand-in for Agora RTM's client: an in-memory message bus shared by every client in the JVM.
package io.agora.rtm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RtmClient {
    /** Connection states and reasons (RTM 1.x values). */
    static final int STATE_CONNECTING = 2, STATE_CONNECTED = 3, STATE_ABORTED = 5;
    static final int REASON_LOGIN = 1, REASON_LOGIN_SUCCESS = 2, REASON_REMOTE_LOGIN = 8;
    /** Error codes (RTM 1.x values). */
    static final int ERR_FAILURE = 1, ERR_INVALID_ARGUMENT = 3, ERR_PEER_UNREACHABLE = 3, ERR_CACHED_BY_SERVER = 4,
            ERR_ALREADY_JOINED = 6, ERR_ALREADY_LOGIN = 8, ERR_NOT_IN_CHANNEL = 3, ERR_NOT_LOGGED_IN = 102;

    /** The bus: logged-in clients by user id, channel members by channel id, messages kept for offline users. */
    static final Map<String, RtmClient> online = new HashMap<>();
    static final Map<String, LinkedHashMap<String, RtmChannel>> channels = new HashMap<>();
    private static final Map<String, List<Object[]>> offlineMessages = new HashMap<>();

    final RtmClientListener listener;
    String userId;
    private final Map<String, RtmChannel> heldChannels = new HashMap<>();

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    /** A new client (one per simulated user); fails on an empty app id. */
    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("Invalid app id");
        }
        return new RtmClient(listener);
    }

    /** Drops every client, channel and kept message. */
    public static void reset() {
        synchronized (online) {
            online.clear();
            channels.clear();
            offlineMessages.clear();
        }
    }

    static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    static void fail(ResultCallback<?> callback, int code) {
        if (callback != null) {
            post(() -> callback.onFailure(new ErrorInfo(code)));
        }
    }

    static <T> void succeed(ResultCallback<T> callback, T result) {
        if (callback != null) {
            post(() -> callback.onSuccess(result));
        }
    }

    /** Logs in as the user; a client already logged in under that id elsewhere is aborted (remote login). */
    public void login(String token, String userId, ResultCallback<Void> callback) {
        // The token is ignored here; the real service checks it when the project requires one.
        synchronized (online) {
            if (userId == null || userId.isEmpty()) {
                fail(callback, ERR_INVALID_ARGUMENT);
                return;
            }
            if (this.userId != null) {
                fail(callback, ERR_ALREADY_LOGIN);
                return;
            }
            RtmClient previous = online.get(userId);
            if (previous != null) {
                previous.drop(STATE_ABORTED, REASON_REMOTE_LOGIN);
            }
            this.userId = userId;
            online.put(userId, this);
            stateChanged(STATE_CONNECTING, REASON_LOGIN);
            stateChanged(STATE_CONNECTED, REASON_LOGIN_SUCCESS);
            succeed(callback, null);
            List<Object[]> kept = offlineMessages.remove(userId);
            if (kept != null) {
                for (Object[] message : kept) {
                    post(() -> listener.onMessageReceived((RtmMessage) message[0], (String) message[1]));
                }
            }
        }
    }

    public RtmMessage createMessage() {
        return new RtmMessage();
    }

    /** A channel object for the id, or null if the id is empty, too long, or already held by this client. */
    public RtmChannel createChannel(String channelId, RtmChannelListener channelListener) {
        synchronized (online) {
            if (channelId == null || channelId.isEmpty() || channelId.length() > 64 || heldChannels.containsKey(channelId)) {
                return null;
            }
            RtmChannel channel = new RtmChannel(this, channelId, channelListener);
            heldChannels.put(channelId, channel);
            return channel;
        }
    }

    /** Delivers to the peer's client if online; else fails as unreachable, or keeps it for the peer's next login. */
    public void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
        synchronized (online) {
            if (userId == null) {
                fail(callback, ERR_NOT_LOGGED_IN);
                return;
            }
            RtmMessage copy = message.copy();
            String senderId = userId;
            RtmClient peer = online.get(peerId);
            if (peer != null) {
                post(() -> peer.listener.onMessageReceived(copy, senderId));
                succeed(callback, null);
            } else if (options != null && options.enableOfflineMessaging) {
                // Kept in this JVM's memory only, with no limit; the real server caps and expires
                // kept messages.
                offlineMessages.computeIfAbsent(peerId, id -> new ArrayList<>()).add(new Object[] {copy, senderId});
                fail(callback, ERR_CACHED_BY_SERVER);
            } else {
                fail(callback, ERR_PEER_UNREACHABLE);
            }
        }
    }

    void released(RtmChannel channel) {
        heldChannels.remove(channel.channelId);
    }

    /** Takes this client off the bus (leaving its channels) and tells its listener the new state. */
    private void drop(int state, int reason) {
        for (RtmChannel channel : new ArrayList<>(heldChannels.values())) {
            channel.removeMember();
        }
        online.remove(userId);
        userId = null;
        stateChanged(state, reason);
    }

    private void stateChanged(int state, int reason) {
        post(() -> listener.onConnectionStateChanged(state, reason));
    }
}
