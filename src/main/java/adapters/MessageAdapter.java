/*
 * Binds each MessageBean of the caller's list to a row that holds both a left and a right bubble,
 * showing the right one for the user's own messages and the left one, with an avatar, for the
 * other side's. Text with an image prefix is loaded by Glide into the bubble's image view, and a
 * tap passes the parsed Uri to uriCallback; other text goes into the text view. Holders are
 * recycled, so each bind sets every visibility and listener it touches.
 */
package adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.landevex.strangerchat.randomchat.Agora.model.MessageBean;
import com.landevex.strangerchat.randomchat.R;

import java.util.List;

import app.common.UriCallback;
import app.messaging.MessageStore;

/**
 * Chat bubbles: one's own messages on the right, the other side's on the left with the sender's
 * avatar background. A message whose text is an uploaded image's download URL shows the image,
 * and a tap on it hands the URL to the callback.
 */
public final class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {
    public final Context context;
    /**
     * The list is held, not copied, and positions index it directly, so whoever changes it must
     * notify the adapter.
     */
    public final List<MessageBean> messages;
    public final UriCallback uriCallback;

    public MessageAdapter(Context context, List<MessageBean> messages, UriCallback uriCallback) {
        this.context = context;
        this.messages = messages;
        this.uriCallback = uriCallback;
    }

    /** Image messages carry the storage download URL of the upload as their text. */
    public static boolean isImage(String text) {
        // Only the prefix is tested: "file:" marks a local Uri and the other prefix a storage
        // download URL. For example "file:/a.jpg" shows as an image and "hello" as text, while
        // null is never an image.
        return text != null && (text.startsWith("file:") || text.startsWith("https://firebasestorage.googleapis.com/"));
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        MessageBean bean = messages.get(position);
        String text = bean.getMessage().getText();
        // Both sides exist in every row, and exactly one of them is visible.
        holder.left.setVisibility(bean.isBeSelf() ? View.GONE : View.VISIBLE);
        holder.right.setVisibility(bean.isBeSelf() ? View.VISIBLE : View.GONE);
        TextView textView = bean.isBeSelf() ? holder.textRight : holder.textLeft;
        ImageView imageView = bean.isBeSelf() ? holder.imageRight : holder.imageLeft;
        if (!bean.isBeSelf()) {
            // A background of 0 means none was set, so the first of MessageStore.backgrounds is
            // used instead. Own rows skip this because their avatar side is hidden.
            holder.avatar.setBackgroundResource(bean.getBackground() != 0 ? bean.getBackground() : MessageStore.backgrounds[0]);
        }
        if (isImage(text)) {
            Uri uri = Uri.parse(text);
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(uri).into(imageView);
            // The listener is set on every bind, so a recycled holder never opens an earlier row's
            // Uri.
            imageView.setOnClickListener(view -> uriCallback.onUriSelected(uri));
        } else {
            imageView.setVisibility(View.GONE);
            // This is cleared so a holder that last showed an image ignores taps on a text
            // message.
            imageView.setOnClickListener(null);
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public static final class MessageViewHolder extends RecyclerView.ViewHolder {
        public final View left, right;
        public final ImageView avatar, imageLeft, imageRight;
        public final TextView textLeft, textRight;

        public MessageViewHolder(View itemView) {
            super(itemView);
            left = itemView.findViewById(R.id.msg_left);
            right = itemView.findViewById(R.id.msg_right);
            avatar = itemView.findViewById(R.id.msg_avatar);
            textLeft = itemView.findViewById(R.id.msg_text_left);
            imageLeft = itemView.findViewById(R.id.msg_image_left);
            textRight = itemView.findViewById(R.id.msg_text_right);
            imageRight = itemView.findViewById(R.id.msg_image_right);
        }
    }
}
