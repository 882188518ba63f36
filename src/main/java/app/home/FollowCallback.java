/*
 * Retrofit callback that applies a follow or unfollow result to one user and then reloads the
 * requests list from page 1. Nothing happens on failure, on an unsuccessful response, or when
 * success is 0.
 */
package app.home;

import com.landevex.strangerchat.randomchat.network.response.ProfileFollowResponse;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FollowCallback implements Callback<ProfileFollowResponse> {

    public final FragmentUserActions listener;
    public final UserResponse user;

    @Override
    public final void onResponse(Call<ProfileFollowResponse> call, Response<ProfileFollowResponse> response) {
        if (listener.fragment.context != null && response.isSuccessful()) {
            ProfileFollowResponse body = response.body();
            if (body.getSuccess().intValue() != 0) {
                // The followed flag is stored as 1 or 0 on the user object shared with the list.
                user.setIs_following(body.isFollowed() ? 1 : 0);
                RequestsFragment.resetAndReload(listener.fragment);
                // resetAndReload has just cleared users, so the user is normally not found here
                // and the whole adapter is refreshed.
                int index = listener.fragment.users.indexOf(user);
                if (index == -1) {
                    listener.fragment.recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    listener.fragment.recyclerView.getAdapter().notifyItemChanged(index);
                }
            }
        }
    }

    @Override
    public final void onFailure(Call<ProfileFollowResponse> call, Throwable t) {
    }

    public FollowCallback(FragmentUserActions listener, UserResponse user) {
        this.listener = listener;
        this.user = user;
    }
}
