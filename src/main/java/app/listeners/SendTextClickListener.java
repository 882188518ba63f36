/*
 * Send button handler for the friend chat. It trims the typed text, shows it at once as the user's
 * own message, clears the input, and sends the message to the peer or to the channel depending on
 * chatMode.
 */
package app.listeners;

import android.view.View;

import com.landevex.strangerchat.randomchat.Agora.model.MessageBean;
import com.landevex.strangerchat.randomchat.FriendMessageActivity;

import io.agora.rtm.RtmMessage;

public final class SendTextClickListener implements View.OnClickListener {
    public final FriendMessageActivity activity;

    public SendTextClickListener( FriendMessageActivity friendMessageActivity ) {
        this.activity = friendMessageActivity;
    }

    public void onClick(View view) {
        String text = activity.inputField.getText().toString().trim();
        // Blank input, for example three spaces that trim to "", sends nothing and leaves the
        // field as typed.
        if (!text.equals("")) {
            RtmMessage message = activity.rtmClient.createMessage();
            message.setText(text);
            activity.messages.add(new MessageBean(activity.userId, message, true));
            // The adapter is notified of the new last index and the list scrolls to it.
            // For example, 5 items means position 4.
            activity.messageAdapter.notifyItemInserted(activity.messages.size() - 1);
            activity.messageList.scrollToPosition(activity.messages.size() - 1);
            activity.inputField.setText("");
            if (activity.chatMode) {
                FriendMessageActivity.sendPeerMessage(activity, message);
            } else {
                // Channel send failures reach SendMessageCallback; peer sends go through the
                // activity's static helper.
                activity.channel.sendMessage(message, new SendMessageCallback(activity));
            }
        }
    }
}
