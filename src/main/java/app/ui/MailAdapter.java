/*
 * Shows paged mail rows on top of FooterLoadingAdapter. Each bind works out the lock state from
 * the stored "mailbox" value and blurs the row while locked. It then requests the sender's
 * profile, and MailProfileCallback fills the row and records the sender's name in senderNames.
 * MailClickListener reads showLock and senderNames when a row is tapped. These fields are shared
 * by all rows, so the last bind and the last reply decide them.
 */
package app.ui;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.models.Mail;
import com.landevex.strangerchat.randomchat.network.response.ProfileResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.common.PrefsStore;
import app.api.ApiClient;
import app.api.ApiService;

public final class MailAdapter extends FooterLoadingAdapter<Mail> {
    /**
     * MailClickListener shows its sheets through this fragment's parent fragment manager.
     */
    public final androidx.fragment.app.Fragment fragment;
    public final Context context;
    public final PrefsStore prefs;
    public final ApiService api;

    /**
     * Holds the most recent successful profile reply for any row, not one per row.
     */
    public ProfileResponse profile;
    public String lastProfileName;
    /** Each sender's name by sender id, as its profile loads; the mail viewer shows the mail's own sender. */
    public final java.util.HashMap<String, String> senderNames = new java.util.HashMap<>();

    /**
     * Starts true and is only changed by a bind that finds a stored "mailbox" value. With no such
     * value, the earlier state stays.
     */
    public boolean showLock = true;

    public MailAdapter(final @NonNull androidx.fragment.app.Fragment fragment) {
        this.context = fragment.getContext();
        this.fragment = fragment;

        prefs = new PrefsStore(fragment.getContext());

        api = ApiClient.getInstance().getService();
    }

    @Override
    public final int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(RecyclerView parent) {
        return new MailViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.list_item_mail, parent, false));
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder viewHolder, Mail mail) {
        if (viewHolder instanceof MailViewHolder) {
            MailViewHolder holder = (MailViewHolder) viewHolder;
            // Rows unlock only when the stored value contains today's date in the dd-MM-yyyy form
            // of the default locale. Because contains is used, extra text around the date still
            // matches.
            String lastOpenedDate = prefs.getString("mailbox", null);
            String todayDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                    .format(new Date());

            if (lastOpenedDate != null) {
                if (lastOpenedDate.contains(todayDate))
                    showLock = false;
                else
                    showLock = true;
            }

            if (showLock) {
                // BlurMaskFilter is not drawn under hardware acceleration, so both text views
                // switch to a software layer.
                holder.usernameView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                holder.lastMessageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // The blur radius grows with text size: for example, 40px text gives a radius of 8
                // for the name and 10 for the message.
                float nameBlurRadius = holder.usernameView.getTextSize() / 5;
                float messageBlurRadius = holder.lastMessageView.getTextSize() / 4;
                BlurMaskFilter nameBlur = new BlurMaskFilter(nameBlurRadius, BlurMaskFilter.Blur.NORMAL);
                BlurMaskFilter messageBlur = new BlurMaskFilter(messageBlurRadius, BlurMaskFilter.Blur.NORMAL);
                holder.usernameView.getPaint().setMaskFilter(nameBlur);
                holder.lastMessageView.getPaint().setMaskFilter(messageBlur);
                holder.lockIcon.setVisibility(View.VISIBLE);
            }

            String api_key = prefs.getString("api key", null);
            String sentFromId = String.valueOf(mail.getSent_from_id());

            // Each bind sends a network request, so scrolling back over rows fetches them again.
            // The row is tagged with the mail it now shows, so a late reply for an earlier mail is dropped.
            holder.itemView.setTag(mail);
            // The callback gets this mail and holder so it can compare the mail with the row tag
            // when the reply comes back.
            api.getProfile(api_key, sentFromId).enqueue(new MailProfileCallback(this, holder, mail));

            // The listener captures the bound mail, so a recycled row opens the mail it shows now.
            holder.itemView.setOnClickListener(new MailClickListener(this, mail));
        }
    }

    public final class MailViewHolder extends RecyclerView.ViewHolder {
        public final ImageView avatar, lockIcon;
        public final TextView usernameView, lastMessageView;

        public MailViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.imageView);
            lockIcon = view.findViewById(R.id.img_lock);
            usernameView = view.findViewById(R.id.txtUsername);
            lastMessageView = view.findViewById(R.id.txtLastMsg);
        }
    }
}
