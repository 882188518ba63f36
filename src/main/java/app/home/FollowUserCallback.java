/*
 * Handles the reply to a follow or unfollow call for one search result. A reply with a non-zero
 * success field stores the new following state as 1 or 0 and redraws the user's row. An error
 * reply shows the server's message or a default, and a failed call shows a generic toast.
 */
package app.home;

import android.text.TextUtils;
import android.widget.Toast;

import app.util.ApiErrorParser;
import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.network.ApiError;
import com.landevex.strangerchat.randomchat.network.response.ProfileFollowResponse;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;

import retrofit2.Response;

public final class FollowUserCallback implements retrofit2.Callback<ProfileFollowResponse> {
  public final UserSearchAdapterListener listener;
  public final UserResponse user;

  public FollowUserCallback(UserSearchAdapterListener listener, UserResponse user) {
    this.listener = listener;
    this.user = user;
  }

  @Override public final void onResponse(
      retrofit2.Call<ProfileFollowResponse> call,
      Response<ProfileFollowResponse> response) {
    if (listener.fragment.context == null) return;
    if (response.isSuccessful()) {
      ProfileFollowResponse profile = response.body();
      // A successful HTTP reply whose success field is 0 changes nothing and shows no message.
      if (profile.getSuccess() != 0) {
        user.setIs_following(profile.isFollowed() ? 1 : 0);
        // -1 means the user is no longer in the list, so all rows are redrawn.
        int position = listener.fragment.users.indexOf(user);
        if (position == -1) {
          listener.fragment.recyclerView.getAdapter().notifyDataSetChanged();
        } else {
          listener.fragment.recyclerView.getAdapter().notifyItemChanged(position);
        }
      }
    }
    if (!response.isSuccessful()) {
      ApiError error = ApiErrorParser.parseError(response);
      String message = "Something went wrong";

      // 417 maps to a fixed message; otherwise a non-empty server message replaces the default.
      if (error.status() == 417) {
        message = "Contact admin!";
      } else if (!TextUtils.isEmpty(error.message())) {
        message = error.message();
      }

      Toast.makeText(listener.fragment.context, message, Toast.LENGTH_LONG).show();
    }
  }

  @Override public final void onFailure(retrofit2.Call<ProfileFollowResponse> call, Throwable t) {
    if (listener.fragment.context != null) {
      Toast.makeText(listener.fragment.context, listener.fragment.getString(R.string.something_went_wrong),
          Toast.LENGTH_LONG).show();
    }
  }
}
