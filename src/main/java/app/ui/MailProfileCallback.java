/*
 * Fills a mail row once the sender's profile reply arrives. A reply is dropped unless the row's
 * tag is still this very mail object. On a 2xx reply it sets the avatar and name, updates the
 * adapter's shared profile fields and records the name in senderNames. The mail text is set for
 * unsuccessful replies too.
 */
package app.ui;

import com.bumptech.glide.Glide;
import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.models.Mail;
import com.landevex.strangerchat.randomchat.network.response.ProfileResponse;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public final class MailProfileCallback implements Callback<ProfileResponse> {
    public final MailAdapter adapter;
    public final MailAdapter.MailViewHolder holder;
    /**
     * Compared by reference with the row tag, so a rebind to an equal but separate Mail object
     * still counts as stale.
     */
    public final Mail mail;

    public MailProfileCallback(MailAdapter adapter, MailAdapter.MailViewHolder holder, Mail mail) {
        this.adapter = adapter;
        this.holder = holder;
        this.mail = mail;
    }

    @Override
    public final void onResponse(Call<ProfileResponse> call,
                        Response<ProfileResponse> response) {
        // A reply for a mail the row no longer shows is dropped.
        if (holder.itemView.getTag() != mail) {
            return;
        }
        if (response.isSuccessful()) {
            ProfileResponse fetchedProfile = response.body();
            // Overwritten by whichever row's reply arrives last.
            adapter.profile = fetchedProfile;
            if (adapter.profile.getGender().equals("m"))
                Glide.with(adapter.context).load(adapter.context.getResources().getDrawable(R.drawable.boy)).into(holder.avatar);
            else
                Glide.with(adapter.context).load(adapter.context.getResources().getDrawable(R.drawable.girl)).into(holder.avatar);
            holder.usernameView.setText(adapter.profile.getName());
            adapter.lastProfileName = adapter.profile.getName();
            // Keyed by sender id, so every mail from one sender shares one name, and a later reply
            // replaces it.
            adapter.senderNames.put(mail.getSent_from_id(), fetchedProfile.getName());
        }
        // This runs even for a non-2xx reply, so the row still shows the text; a failed call
        // leaves the text unset.
        holder.lastMessageView.setText(mail.getText());
    }

    @Override
    public final void onFailure(Call<ProfileResponse> call, Throwable t) {
        t.getMessage();
    }
}
