// Stand-in for Agora RTM's channel: members and channel messages on the in-memory bus.
package io.agora.rtm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RtmChannel {
    private final RtmClient client;
    final String channelId;
    private final RtmChannelListener listener;
    private String memberId;

    RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
        this.client = client;
        this.channelId = channelId;
        this.listener = listener;
    }

    /** Joins as the client's user; the other members are told of the new member and count. */
    public void join(ResultCallback<Void> callback) {
        // Every channel call runs under the lock on the shared online map and answers through
        // callbacks posted to the main looper, whereas Agora's SDK reaches its servers and calls
        // back on its own threads.
        synchronized (RtmClient.online) {
            if (client.userId == null) {
                RtmClient.fail(callback, RtmClient.ERR_NOT_LOGGED_IN);
                return;
            }
            if (memberId != null) {
                RtmClient.fail(callback, RtmClient.ERR_ALREADY_JOINED);
                return;
            }
            memberId = client.userId;
            // Membership lives only in the static channels map, so only clients in this JVM ever
            // see each other as members.
            LinkedHashMap<String, RtmChannel> members = RtmClient.channels.computeIfAbsent(channelId, id -> new LinkedHashMap<>());
            members.put(memberId, this);
            RtmChannelMember member = new RtmChannelMember(memberId);
            int count = members.size();
            for (RtmChannel other : others()) {
                RtmClient.post(() -> other.listener.onMemberJoined(member));
                RtmClient.post(() -> other.listener.onMemberCountUpdated(count));
            }
            RtmClient.succeed(callback, null);
        }
    }

    /** Leaves the channel; the other members are told. */
    public void leave(ResultCallback<Void> callback) {
        synchronized (RtmClient.online) {
            if (memberId == null) {
                RtmClient.fail(callback, RtmClient.ERR_NOT_IN_CHANNEL);
                return;
            }
            removeMember();
            RtmClient.succeed(callback, null);
        }
    }

    /** Frees the channel id for this client's createChannel, leaving first if still a member. */
    public void release() {
        synchronized (RtmClient.online) {
            if (memberId != null) {
                removeMember();
            }
            client.released(this);
        }
    }

    /** Delivers the message to every other member. */
    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        synchronized (RtmClient.online) {
            if (client.userId == null) {
                RtmClient.fail(callback, RtmClient.ERR_NOT_LOGGED_IN);
                return;
            }
            if (memberId == null) {
                RtmClient.fail(callback, RtmClient.ERR_FAILURE);
                return;
            }
            RtmChannelMember sender = new RtmChannelMember(memberId);
            for (RtmChannel other : others()) {
                RtmMessage copy = message.copy();
                RtmClient.post(() -> other.listener.onMessageReceived(copy, sender));
            }
            RtmClient.succeed(callback, null);
        }
    }

    /** Every member, this client's user included. */
    public void getMembers(ResultCallback<List<RtmChannelMember>> callback) {
        synchronized (RtmClient.online) {
            if (memberId == null) {
                RtmClient.fail(callback, RtmClient.ERR_FAILURE);
                return;
            }
            List<RtmChannelMember> members = new ArrayList<>();
            for (String userId : RtmClient.channels.get(channelId).keySet()) {
                members.add(new RtmChannelMember(userId));
            }
            RtmClient.succeed(callback, members);
        }
    }

    void removeMember() {
        Map<String, RtmChannel> members = RtmClient.channels.get(channelId);
        if (memberId == null || members == null) {
            return;
        }
        members.remove(memberId);
        RtmChannelMember member = new RtmChannelMember(memberId);
        int count = members.size();
        for (RtmChannel other : others()) {
            RtmClient.post(() -> other.listener.onMemberLeft(member));
            RtmClient.post(() -> other.listener.onMemberCountUpdated(count));
        }
        // The map entry for the channel id goes away with its last member, so a later join starts
        // a fresh member list.
        if (members.isEmpty()) {
            RtmClient.channels.remove(channelId);
        }
        memberId = null;
    }

    private List<RtmChannel> others() {
        List<RtmChannel> others = new ArrayList<>();
        Map<String, RtmChannel> members = RtmClient.channels.get(channelId);
        if (members != null) {
            for (RtmChannel channel : members.values()) {
                if (channel != this) {
                    others.add(channel);
                }
            }
        }
        return others;
    }
}
