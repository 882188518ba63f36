/*
 * Turns an incoming Agora RTM message into a chat list entry. The kind code picks the screen and
 * the source: 0 is a peer message for the friend chat, 1 a channel message for the random chat, 2
 * a channel message for the friend chat, and any other value a peer message for the random chat.
 * Peer messages from anyone other than the open conversation are kept in MessageStore instead of
 * being shown.
 */
package app.listeners;

import app.messaging.MessageStore;

import com.landevex.strangerchat.randomchat.Agora.model.MessageBean;
import com.landevex.strangerchat.randomchat.FriendMessageActivity;
import com.landevex.strangerchat.randomchat.MessageActivity;

import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmMessage;

public final class TaskRunnable implements Runnable
{
    /**
     * Selects the branch in run: 0 is friend chat peer, 1 is random chat channel, 2 is friend chat
     * channel, and anything else is random chat peer.
     */
    public final int kind;
    /**
     * The three payloads are untyped and each branch casts them, so a kind paired with the wrong
     * arguments throws ClassCastException.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public TaskRunnable( int kind, Object first, Object second, Object third ) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    // kind selects which task runs and how the three arguments are interpreted
    @Override
    public final void run()
    {
        // Each branch casts the fields to the types it needs.
        switch ( kind )
        {
            case 0:
            {
                FriendMessageActivity.RtmClientCallback rtmClientCallback = (FriendMessageActivity.RtmClientCallback) first;
                String peerId = (String) second;
                RtmMessage rtmMessage = (RtmMessage) third;

                FriendMessageActivity friendMessageActivity = rtmClientCallback.activity;
                // The friend chat treats channelName as the peer it is talking to; for example, a
                // message from user "42" is shown only when channelName is "42".
                if (peerId.equals(friendMessageActivity.channelName)) {
                    MessageBean messageBean = new MessageBean(peerId, rtmMessage, false);
                    // The sender's background is set on the bean before it is added, so the
                    // inserted row is bound with it.
                    messageBean.setBackground(FriendMessageActivity.findBackground(friendMessageActivity, peerId));
                    friendMessageActivity.messages.add(messageBean);
                    // The insert is reported at the new last index, size minus 1, and the list
                    // then scrolls there; with 3 entries after the add, that is position 2.
                    friendMessageActivity.messageAdapter.notifyItemInserted(friendMessageActivity.messages.size() - 1);
                    friendMessageActivity.messageList.scrollToPosition(friendMessageActivity.messages.size() - 1);
                    return;
                }
                // A peer message for another conversation is stored for later rather than dropped.
                MessageStore.addMessage(rtmMessage, peerId);
                return;
            }
            case 1:
            {
                MessageActivity.RtmChannelListenerImpl rtmChannelListenerImpl = (MessageActivity.RtmChannelListenerImpl) first;
                RtmChannelMember rtmChannelMember = (RtmChannelMember) second;
                RtmMessage rtmMessage = (RtmMessage) third;
                // A channel message names its sender as a member, so that member's user id is used
                // for the bean and the background; no peer filter applies here.
                String userId = rtmChannelMember.getUserId();
                MessageBean messageBean = new MessageBean(userId, rtmMessage, false);
                MessageActivity messageActivity = rtmChannelListenerImpl.activity;
                messageBean.setBackground(MessageActivity.findBackground(messageActivity, userId));
                messageActivity.messages.add(messageBean);
                messageActivity.adapter.notifyItemInserted(messageActivity.messages.size() - 1);
                messageActivity.messageList.scrollToPosition(messageActivity.messages.size() - 1);
                return;
            }
            case 2:
            {
                // Kind 2 is a channel message in the friend chat, appended like kind 1.
                FriendMessageActivity channelActivity = ((FriendMessageActivity.RtmChannelCallback) first).activity;
                String memberId = ((RtmChannelMember) second).getUserId();
                MessageBean channelBean = new MessageBean(memberId, (RtmMessage) third, false);
                channelBean.setBackground(FriendMessageActivity.findBackground(channelActivity, memberId));
                channelActivity.messages.add(channelBean);
                channelActivity.messageAdapter.notifyItemInserted(channelActivity.messages.size() - 1);
                channelActivity.messageList.scrollToPosition(channelActivity.messages.size() - 1);
                return;
            }
            default:
            {
                // Kind 3 is a peer message reaching the random chat screen: shown when it is from
                // the open peer, else kept in MessageStore for the friend chat.
                MessageActivity peerActivity = ((MessageActivity.RtmClientListenerImpl) first).activity;
                String peer = (String) second;
                // On the random chat screen, peerId plays the role that channelName plays in kind
                // 0.
                if (peer.equals(peerActivity.peerId)) {
                    MessageBean peerBean = new MessageBean(peer, (RtmMessage) third, false);
                    peerBean.setBackground(MessageActivity.findBackground(peerActivity, peer));
                    peerActivity.messages.add(peerBean);
                    peerActivity.adapter.notifyItemInserted(peerActivity.messages.size() - 1);
                    peerActivity.messageList.scrollToPosition(peerActivity.messages.size() - 1);
                    return;
                }
                MessageStore.addMessage((RtmMessage) third, peer);
                return;
            }
        }
    }
}
