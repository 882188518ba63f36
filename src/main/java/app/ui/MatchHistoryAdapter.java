/*
 * Shows paged match-history rows on top of FooterLoadingAdapter. Each bind clears the row, tags it
 * with the matched user's id as a string and requests that profile. MatchProfileCallback fills in
 * the name and avatar only if the tag still matches. The view-profile button opens the profile
 * through OpenProfileListener.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.models.MatchHistory;
import com.landevex.strangerchat.randomchat.network.response.ProfileResponse;

import app.common.PrefsStore;
import app.api.ApiClient;
import app.api.ApiService;

public final class MatchHistoryAdapter extends FooterLoadingAdapter<MatchHistory> {
    public final Context context;
    public final PrefsStore prefs;
    public final ApiService api;
    /**
     * Holds the latest successful profile for any row, replaced by each reply that passes the tag
     * check.
     */
    public ProfileResponse profile;

    public MatchHistoryAdapter(@NonNull final androidx.fragment.app.Fragment fragment) {
        this.context = fragment.getContext();

        prefs = new PrefsStore(fragment.getContext());

        api = ApiClient.getInstance().getService();
    }

    @Override
    public final int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(RecyclerView parent) {
        return new MatchViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.list_item_matching_history, parent, false));
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder viewHolder, MatchHistory match) {
        if (viewHolder instanceof MatchHistoryAdapter.MatchViewHolder) {
            MatchViewHolder holder = (MatchViewHolder) viewHolder;

            String api_key = prefs.getString("api key", null);
            // For example, id 42 gives "42". MatchProfileCallback compares String.valueOf(profile
            // id) with this tag, so both sides must format ids the same way.
            String id = String.valueOf(match.getMatched_with_id());

            // Replies can arrive after the holder has been reused, so the row is tagged with the
            // id it now shows and a reply for another id is dropped.
            holder.itemView.setTag(id);
            // Cleared first, so a failed request leaves no earlier match's name and avatar here.
            holder.nameView.setText(null);
            holder.avatar.setImageResource(R.drawable.profile_avatar);
            // A new request goes out on every bind, including rebinds while scrolling.
            api.getProfile(api_key, id).enqueue(new MatchProfileCallback(this, holder));

            // The listener captures this match, so a recycled row opens the profile it now shows.
            holder.viewProfileButton.setOnClickListener(new OpenProfileListener(this, match));
        }
    }

    public final class MatchViewHolder extends RecyclerView.ViewHolder {
        public final ImageView avatar;
        public final TextView nameView;
        public final Button viewProfileButton;

        public MatchViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.list_item_home_foxy_img);
            nameView = view.findViewById(R.id.list_item_home_posted_name);
            viewProfileButton = view.findViewById(R.id.viewProfile);
        }
    }
}
