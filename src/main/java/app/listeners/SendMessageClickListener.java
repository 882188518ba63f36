/*
 * Sends the typed chat text. The message is shown locally at once, then sent through
 * MessageActivity.sendMessage in chat mode, or otherwise over the RTM channel.
 */
package app.listeners;

import android.view.View;

import com.landevex.strangerchat.randomchat.Agora.model.MessageBean;
import com.landevex.strangerchat.randomchat.MessageActivity;

import io.agora.rtm.RtmMessage;

public final class SendMessageClickListener implements View.OnClickListener {
    public final MessageActivity activity;

    public SendMessageClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        String text = this.activity.messageInput.getText().toString().trim();

        // Whitespace-only input trims to an empty string and is ignored.
        if (!text.equals("")) {
            RtmMessage message = this.activity.rtmClient.createMessage();
            message.setText(text);
            MessageBean messageBean = new MessageBean(this.activity.userId, message, true);
            this.activity.messages.add(messageBean);
            // The new item's index is size - 1; for example, it is 4 after the fifth message is
            // added.
            this.activity.adapter.notifyItemInserted(this.activity.messages.size() - 1);
            this.activity.messageList.scrollToPosition(this.activity.messages.size() - 1);
            this.activity.messageInput.setText("");

            // With chat mode off and no channel, the message stays only in the local list.
            if (activity.chatMode || activity.rtmChannel != null) {
                if (this.activity.chatMode) {
                    MessageActivity.sendMessage(this.activity, message);
                } else {
                    this.activity.rtmChannel.sendMessage(message, new MessageSendCallback(this.activity));
                }
            }
        }
    }
}
