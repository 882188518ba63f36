/*
 * Friend chat counterpart that receives the uploaded image's download URL from
 * ImageUploadSuccessListener. A non-empty URL becomes the text of a new RTM message, which is
 * appended and scrolled into view. It is then sent to the peer in peer mode, or to the channel
 * otherwise, and SendMessageCallback reports channel send failures.
 */
package app.listeners;

import android.net.Uri;

import com.landevex.strangerchat.randomchat.Agora.model.MessageBean;
import com.landevex.strangerchat.randomchat.FriendMessageActivity;
import com.google.android.gms.tasks.OnSuccessListener;

import io.agora.rtm.RtmMessage;

public final class ImageUrlSuccessListener implements OnSuccessListener {
    public final ImageUploadSuccessListener owner;

    public ImageUrlSuccessListener(ImageUploadSuccessListener imageUploadSuccessListener) {
        owner = imageUploadSuccessListener;
    }

    public final void onSuccess(Object result) {
        String uri = ((Uri) result).toString();
        if (!uri.equals("")) {
            RtmMessage message = owner.activity.rtmClient.createMessage();
            message.setText(uri);
            owner.activity.messages.add(new MessageBean(owner.activity.userId, message, true));
            owner.activity.messageAdapter.notifyItemInserted(owner.activity.messages.size() - 1);
            owner.activity.messageList.scrollToPosition(owner.activity.messages.size() - 1);
            // chatMode true selects a peer-to-peer send; false selects a channel send.
            if (owner.activity.chatMode) {
                FriendMessageActivity.sendPeerMessage(owner.activity, message);
            } else {
                owner.activity.channel.sendMessage(message, new SendMessageCallback(owner.activity));
            }
        }
    }
}
