/*
 * Handles the reply to a follow request sent for one search result. A successful reply stores
 * whether a request is now pending, as 1 or 0, in the user's is_follow_requested flag and redraws
 * that row of the fragment's list. An error reply becomes a toast with the server's message or a
 * default, and a failed call shows a generic one.
 */
package app.home;

import android.text.TextUtils;
import android.widget.Toast;

import app.util.ApiErrorParser;
import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.network.ApiError;
import com.landevex.strangerchat.randomchat.network.response.ProfileFollowRequestResponse;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;

import retrofit2.Response;

public final class FollowRequestCallback implements retrofit2.Callback<ProfileFollowRequestResponse> {
  public final UserSearchAdapterListener listener;
  public final UserResponse user;

  public FollowRequestCallback(UserSearchAdapterListener listener,
                               UserResponse user) {
    this.listener = listener;
    this.user = user;
  }

  @Override public final void onResponse(
      retrofit2.Call<ProfileFollowRequestResponse> call,
      Response<ProfileFollowRequestResponse> response) {
    // context is null once the fragment is detached; the reply is then dropped without touching
    // its views.
    if (listener.fragment.context == null) return;
    if (response.isSuccessful()) {
      ProfileFollowRequestResponse followResponse = response.body();
      user.setIs_follow_requested(followResponse.getFollow_request() ? 1 : 0);
      // indexOf returns -1 if users no longer holds this user, and then every row is redrawn
      // instead of one.
      int position = listener.fragment.users.indexOf(user);
      if (position == -1) {
        listener.fragment.recyclerView.getAdapter().notifyDataSetChanged();
      } else {
        listener.fragment.recyclerView.getAdapter().notifyItemChanged(position);
      }
    } else {
      ApiError error = ApiErrorParser.parseError(response);
      String message = "Something went wrong";

      // Status 417 gets a fixed message even when the server sent one; otherwise a non-empty
      // server message replaces the default.
      if (error.status() == 417) {
        message = "Contact admin!";
      } else if (!TextUtils.isEmpty(error.message())) {
        message = error.message();
      }

      Toast.makeText(listener.fragment.context, message, Toast.LENGTH_LONG).show();
    }
  }

  @Override public final void onFailure(retrofit2.Call<ProfileFollowRequestResponse> call, Throwable t) {
    if (listener.fragment.context != null) {
      Toast.makeText(listener.fragment.context, listener.fragment.getString(R.string.something_went_wrong),
          Toast.LENGTH_LONG).show();
    }
  }
}
