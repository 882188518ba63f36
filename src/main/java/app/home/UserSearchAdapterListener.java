package app.home;

import app.ui.UserSearchAdapter;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;

/**
 * Holds the fragment so callbacks can reach its list, adapter and context.
 */
public final class UserSearchAdapterListener implements UserSearchAdapter.UserSearchCallbacks {
  public final UserSearchFragment fragment;

  public UserSearchAdapterListener(UserSearchFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The row's follow button: a private user not yet followed gets a follow request, everyone else
   * a follow toggle.
   */
  public void callActionButton(UserResponse user) {
    String key = fragment.prefs.getString("api key", null);
    String id = String.valueOf(user.getId());
    if (user.getIs_following() != 1 && user.getIs_private() != 0) {
      fragment.apiService.requestFollow(key, id).enqueue(new FollowRequestCallback(this, user));
    } else {
      fragment.apiService.followProfile(key, id).enqueue(new FollowUserCallback(this, user));
    }
  }
}
