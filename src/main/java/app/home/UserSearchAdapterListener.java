package app.home;

import app.ui.UserSearchAdapter;

/**
 * Holds the fragment so callbacks can reach its list, adapter and context.
 */
public final class UserSearchAdapterListener implements UserSearchAdapter.UserSearchCallbacks {
  public final UserSearchFragment fragment;

  public UserSearchAdapterListener(UserSearchFragment fragment) {
    this.fragment = fragment;
  }
}
