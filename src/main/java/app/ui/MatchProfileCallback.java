/*
 * Fills a match-history row when a profile reply arrives, using the tag set in bindItem to drop
 * replies for a match the row no longer shows. Only 2xx replies are applied. Failures and other
 * replies leave the blank name and placeholder avatar from bindItem.
 */
package app.ui;

import com.bumptech.glide.Glide;
import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.network.response.ProfileResponse;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public final class MatchProfileCallback implements Callback<ProfileResponse> {
    public final MatchHistoryAdapter adapter;
    public final MatchHistoryAdapter.MatchViewHolder holder;

    public MatchProfileCallback(MatchHistoryAdapter adapter, MatchHistoryAdapter.MatchViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onResponse(Call<ProfileResponse> call,
                        Response<ProfileResponse> response) {
        if (response.isSuccessful()) {
            ProfileResponse fetchedProfile = response.body();
            // A reply for a match the row no longer shows is dropped.
            if (!String.valueOf(fetchedProfile.getId()).equals(holder.itemView.getTag())) {
                return;
            }
            // This field is shared by all rows and ends up holding the last reply that was
            // applied.
            adapter.profile = fetchedProfile;
            // Only "m" gets the boy drawable; any other gender value gets the girl drawable.
            if (adapter.profile.getGender().equals("m"))
                Glide.with(adapter.context).load(adapter.context.getResources().getDrawable(R.drawable.boy)).into(holder.avatar);
            else
                Glide.with(adapter.context).load(adapter.context.getResources().getDrawable(R.drawable.girl)).into(holder.avatar);
            holder.nameView.setText(adapter.profile.getName());
        }
    }

    @Override
    public final void onFailure(Call<ProfileResponse> call, Throwable t) {
        // The message is read and dropped, so the row keeps its cleared state.
        t.getMessage();
    }
}
