/*
 * Lists users matching searchQuery, a page at a time. onCreate gets the API service, the
 * preferences and the logged-in user's id. onViewCreated, after onCreateView has found the views,
 * sets an adapter over the shared users list and loads the first page. Scrolling to the last row
 * raises page and loads the next one. responseCallback appends each page without the logged-in
 * user, then shows the list or the empty view. The adapter's follow buttons go through
 * UserSearchAdapterListener, whose callbacks update rows of this same list.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.api.ApiService;
import app.common.PrefsStore;
import app.common.Utils;
import app.ui.UserSearchAdapter;
import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.network.response.BaseListModel;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;

public class UserSearchFragment extends Fragment {
  public static final int NO_OFFSET = 0;

  public RecyclerView recyclerView;
  public View emptyView;
  public ProgressBar progressBar;
  public Context context;
  public PrefsStore prefs;
  public ApiService apiService;
  /**
   * Shared with the adapter and with the follow callbacks, which look rows up by indexOf; pages
   * are appended and nothing here clears it.
   */
  public final ArrayList<UserResponse> users = new ArrayList<>();
  public int currentUserId;
  /**
   * 1-based; raised before each next-page load and lowered again when that load fails.
   */
  public int page = 1;
  /**
   * True once a page comes back with no data, which stops further scroll loads.
   */
  public boolean noMoreResults;
  /** Set while a page request is in flight, so scrolling cannot ask for another one. */
  public boolean loading;
  /**
   * Sent as the "search" parameter by the first load in onViewCreated and by each next page.
   */
  public String searchQuery;

  public final retrofit2.Callback<BaseListModel<UserResponse>> responseCallback = new retrofit2.Callback<BaseListModel<UserResponse>>() {
    @Override public final void onResponse(retrofit2.Call<BaseListModel<UserResponse>> call, Response<BaseListModel<UserResponse>> apiResponse) {
      // The progress bar goes whatever the outcome.
      UserSearchFragment.this.progressBar.setVisibility(View.GONE);
      loading = false;
      // A failed page is asked for again by the next scroll.
      if (!apiResponse.isSuccessful() && page > 1) page--;
      if (apiResponse.isSuccessful()) {
        BaseListModel<UserResponse> baseResponse = apiResponse.body();
        // Measured before the logged-in user is filtered out, so a page holding only that user
        // does not end paging even though it adds no rows.
        noMoreResults = baseResponse.getData().isEmpty();
        ArrayList<UserResponse> userResponses = (baseResponse.getData());
        UserSearchFragment.this.recyclerView.setVisibility(View.VISIBLE);
        UserSearchFragment.this.emptyView.setVisibility(View.GONE);
        // the logged-in user is left out of the results
        for (UserResponse response : userResponses) {
          if (response.getId() != currentUserId) {
            users.add(response);
          }
        }
        // Whole-list refresh; rows are only ever appended here.
        recyclerView.getAdapter().notifyDataSetChanged();
        // The empty view shows only when nothing is listed at all; an empty later page keeps
        // earlier rows.
        if (users.isEmpty()) {
          UserSearchFragment.this.recyclerView.setVisibility(View.GONE);
          UserSearchFragment.this.emptyView.setVisibility(View.VISIBLE);
        }
      }
    }

    @Override public final void onFailure(retrofit2.Call<BaseListModel<UserResponse>> call, Throwable t) {
      UserSearchFragment.this.progressBar.setVisibility(View.GONE);
      loading = false;
      if (page > 1) page--;
      // Any failure hides the list, including rows from earlier pages.
      UserSearchFragment.this.recyclerView.setVisibility(View.GONE);
      UserSearchFragment.this.emptyView.setVisibility(View.VISIBLE);
    }
  };

  public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
      RecyclerView.Adapter adapter = recyclerView.getAdapter();
      // True when the last laid-out row is the last item; e.g. with 10 users, position 9 as the
      // last visible row gives true.
      boolean atScrollEnds =
          layoutManager.getChildCount() > 0
              && layoutManager.getPosition(
              layoutManager.getChildAt(layoutManager.getChildCount() - 1))
              == adapter.getItemCount() - 1;

      // The loading guard keeps repeated scroll events at the end from advancing page more than
      // once before a response arrives.
      if (loading) return;
      if (atScrollEnds && !noMoreResults) {
        // page goes up first because loadUsers reads it for the request.
        page++;
        HashMap<String, String> searchParams = new HashMap<>();
        searchParams.put("search", searchQuery);
        loadUsers(searchParams);
      }
    }

    @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      // Not using
    }
  };

  @Override public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    apiService = ApiClient.getInstance().getService();
    prefs = new PrefsStore(getContext());
    UserResponse loggedIn = Utils.loadUser(prefs);
    // With no stored user the id is -1.
    currentUserId = loggedIn != null ? loggedIn.getId() : -1;
  }

  @Override public final void onAttach(Context context) {
    super.onAttach(context);
    // Held from attach until onDetach nulls it.
    this.context = context;
  }

  @Override public final View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_search_user, container, false);
    recyclerView = v.findViewById(R.id.usersRecycler);
    progressBar = v.findViewById(R.id.searchProgress);
    emptyView = v.findViewById(R.id.noResults);
    return v;
  }

  @Override public final void onViewCreated(View view, Bundle savedInstanceState) {
    // Runs after onCreateView has filled recyclerView, progressBar and emptyView.
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.addOnScrollListener(scrollListener);
    recyclerView.setAdapter(
        new UserSearchAdapter(getContext(), users, new UserSearchAdapterListener(this)));
    HashMap<String, String> searchParams = new HashMap<>();
    searchParams.put("search", searchQuery);
    // The first load uses page as it stands, 1 for a new fragment.
    loadUsers(searchParams);
    progressBar.setVisibility(View.VISIBLE);
  }

  public final void loadUsers(HashMap<String, String> params) {
    loading = true;
    apiService.searchUsers(prefs.getString("api key", null), params, page)
        .enqueue(responseCallback);
    // The list is shown and the empty view hidden as soon as a request starts.
    UserSearchFragment.this.recyclerView.setVisibility(View.VISIBLE);
    UserSearchFragment.this.emptyView.setVisibility(View.GONE);
  }

  @Override public final void onDetach() {
    // mark the lifecycle call as handled
    super.onDetach();
    context = null;
  }
}
