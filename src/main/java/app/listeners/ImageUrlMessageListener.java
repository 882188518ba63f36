/*
 * Download-URL handler for the random chat screen's image flow, reached through the activity held
 * by ImageUploadMessageListener. It wraps the URL text in a new RTM message, appends it to the
 * list as the user's own message, and sends it to the peer or to the joined channel.
 */
package app.listeners;

import android.net.Uri;

import com.landevex.strangerchat.randomchat.Agora.model.MessageBean;
import com.landevex.strangerchat.randomchat.MessageActivity;
import com.google.android.gms.tasks.OnSuccessListener;

import io.agora.rtm.RtmMessage;

public final class ImageUrlMessageListener implements OnSuccessListener {
    public final ImageUploadMessageListener owner;

    public ImageUrlMessageListener(ImageUploadMessageListener uploadListener ) {
        owner = uploadListener;
    }

    public final void onSuccess( Object result)
    {
        String uri = ((Uri) result).toString();
        // An empty URL string adds and sends nothing.
        if ( !uri.equals( "" ) )
        {
            RtmMessage message = owner.activity.rtmClient.createMessage();
            message.setText(uri);
            // The message is listed before it is sent. True here contrasts with the false that
            // TaskRunnable passes for received messages.
            owner.activity.messages.add(new MessageBean(owner.activity.userId, message, true));
            owner.activity.adapter.notifyItemInserted(owner.activity.messages.size() - 1);
            owner.activity.messageList.scrollToPosition(owner.activity.messages.size() - 1);
            // Peer mode sends to the peer; channel mode sends only when a channel is joined.
            if (owner.activity.chatMode || owner.activity.rtmChannel != null)
            {
                if (owner.activity.chatMode)
                {
                    MessageActivity.sendMessage(owner.activity, message);
                } else {
                    owner.activity.rtmChannel.sendMessage(message, new MessageSendCallback(owner.activity));
                }
            }
        }
    }
}
