/*
 * Retrofit callback that reaches its fragment through a FragmentUserActions and restarts that
 * fragment's paging through RequestsFragment.resetAndReload.
 */
package app.home;

import com.landevex.strangerchat.randomchat.network.response.ProfileFollowRequestResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * After a successful cancel-request response, the list reloads from page 1. Failures are ignored.
 */
public final class CancelRequestCallback implements Callback<ProfileFollowRequestResponse> {
    public final FragmentUserActions listener;

    @Override
    public final void onResponse(Call<ProfileFollowRequestResponse> call, Response<ProfileFollowRequestResponse> response) {
        // context is assigned in onCreateView, so a null value skips the reload when the fragment
        // has no view yet.
        if (listener.fragment.context != null && response.isSuccessful()) {
            RequestsFragment.resetAndReload(listener.fragment);
        }
    }

    @Override
    public final void onFailure(Call<ProfileFollowRequestResponse> call, Throwable t) {
    }

    public CancelRequestCallback(FragmentUserActions listener) {
        this.listener = listener;
    }
}
