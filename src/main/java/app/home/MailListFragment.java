/*
 * Shows a paged list of mails fetched with the stored "api key", or, when feedType is "bookmark",
 * the local mails list with no paging. onCreateView resets paging, wires the adapter, the scroll
 * listener and pull-to-refresh, and starts the first load. Scrolling to the last row raises page,
 * adds a footer and calls loadMails. responseCallback then appends the page, removes the footer,
 * stops the refresh spinner and switches between the list and the empty view. currentCall,
 * isLoading and noMoreData are shared by these paths, so scrolling starts at most one request at a
 * time and stale replies are dropped.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.ApiClient;
import app.api.ApiService;
import app.common.PrefsStore;
import app.ui.MailAdapter;
import app.util.ApiErrorParser;
import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.models.Mail;
import com.landevex.strangerchat.randomchat.network.ApiError;
import com.landevex.strangerchat.randomchat.network.response.BaseListModel;

import java.util.ArrayList;

import retrofit2.Response;

public class MailListFragment extends Fragment {
  /**
   * 1-based page number sent with getMails; raised before each next-page load and lowered again
   * when that load fails.
   */
  public int page = 1;
  /**
   * The largest pull-to-refresh trigger distance, in dp.
   */
  public final int maxTriggerDistanceDp = 200;
  public RecyclerView recyclerView;
  /**
   * Rows for the "bookmark" feed; API pages go straight into the adapter instead.
   */
  public final ArrayList<Mail> mails = new ArrayList<>();
  public SwipeRefreshLayout swipeRefresh;
  /**
   * isLoading is true while an API page is in flight. noMoreData turns true when a page comes back
   * empty and stops scroll loading until a refresh or a rebuilt view clears it.
   */
  public boolean isLoading, noMoreData;
  public View emptyContainer;
  public MailAdapter adapter;
  public ApiService apiService;
  public PrefsStore prefs;
  /**
   * Must be set before loadMails runs, or nothing loads; "bookmark" picks the local list.
   */
  public String feedType;
  /**
   * The latest API request; replies to any other call are ignored, and onDestroyView cancels it.
   */
  public retrofit2.Call<BaseListModel<Mail>> currentCall;
  /**
   * Set in onCreateView and nulled in onDestroy; callbacks treat null as the fragment being gone.
   */
  public Context context;

  public final retrofit2.Callback<BaseListModel<Mail>> responseCallback = new retrofit2.Callback<BaseListModel<Mail>>() {
    @Override public final void onResponse(retrofit2.Call<BaseListModel<Mail>> call, Response<BaseListModel<Mail>> response) {
      if (context == null) return;
      // A reply to a request that a refresh (or a new view) has replaced is dropped.
      if (call != currentCall) return;
      isLoading = false;
      // A failed page is asked for again by the next scroll.
      if (!response.isSuccessful() && page > 1) page--;
      // The footer added by the scroll listener goes whether the page succeeded or not.
      if (adapter != null && adapter.loading) adapter.removeFooter();
      if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
        swipeRefresh.setRefreshing(false);
      }
      if (response.isSuccessful()) {
        BaseListModel<Mail> mailResponse = response.body();
        // A null or empty page ends paging. The empty view shows only if no rows are listed yet,
        // so an empty page 3 keeps pages 1 and 2 on screen.
        if (mailResponse.getData() == null || mailResponse.getData().isEmpty()) {
          if (adapter != null && adapter.items.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
          }
          noMoreData = true;
        } else {
          if (adapter != null) {
            ArrayList<Mail> list = new ArrayList<>();
            list.addAll(mailResponse.getData());
            adapter.addItems(list);
          }
        }
      } else {
        if (adapter != null && adapter.items.isEmpty()) {
          emptyContainer.setVisibility(View.VISIBLE);
          recyclerView.setVisibility(View.GONE);
        }
        ApiError error = ApiErrorParser.parseError(response);
        String message = "Something went wrong.";

        // Status 417 gets a fixed message; otherwise a non-empty server message replaces the
        // default.
        if (error.status() == 417) {
          message = "BLOCKED by admin.";
        } else if (!TextUtils.isEmpty(error.message())) {
          message = error.message();
        }

        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
      }
    }

    // A failed call restores the same state as an error reply but shows no toast.
    @Override public final void onFailure(retrofit2.Call<BaseListModel<Mail>> call,
        Throwable t) {
      if (context == null) return;
      if (call != currentCall) return;
      isLoading = false;
      if (page > 1) page--;
      if (adapter != null && adapter.loading) adapter.removeFooter();
      if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
        swipeRefresh.setRefreshing(false);
      }
      if (adapter != null && adapter.items.isEmpty()) {
        emptyContainer.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
      }
    }
  };

  public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
      RecyclerView.Adapter adapter = recyclerView.getAdapter();
      // With no rows laid out there is no last child to check.
      if (layoutManager.getChildCount() > 0) {
        // True when the last laid-out row is the adapter's last item; e.g. with 20 items, a last
        // visible position of 19 gives true.
        boolean atScrollEnds =
            layoutManager.getPosition(
                layoutManager.getChildAt(layoutManager.getChildCount() - 1))
                == adapter.getItemCount() - 1;

        // bookmarks are not paged
        if (!MailListFragment.this.feedType.equals("bookmark") && atScrollEnds
            && !isLoading
            && !noMoreData) {
          // page goes up first because loadMails reads this.page for the request.
          page++;
          MailListFragment.this.adapter.addFooter();
          loadMails();
        }
      }
    }
  };

  @Override public final void onDestroy() {
    // mark the lifecycle call as handled
    super.onDestroy();
    context = null;
  }

  @Override public final void onDestroyView() {
    // mark the lifecycle call as handled
    super.onDestroyView();
    // The scroll listener is detached and a pending request cancelled along with the view.
    recyclerView.removeOnScrollListener(scrollListener);
    if (currentCall != null && !currentCall.isCanceled()) {
      currentCall.cancel();
    }
  }

  @Override public final View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.recycler_view, container, false);
    // context is taken here rather than in onAttach, so it is null before the first view exists.
    context = getContext();
    // A rebuilt view starts from the first page again.
    page = 1;
    noMoreData = false;
    prefs = new PrefsStore(context);
    apiService = ApiClient.getInstance().getService();
    recyclerView = layout.findViewById(R.id.recycler_view);
    swipeRefresh = layout.findViewById(R.id.frag_home_feeds_swipe_refresh_layout);
    emptyContainer = layout.findViewById(R.id.empty_view_container);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addOnScrollListener(scrollListener);
    adapter = new MailAdapter(this);
    recyclerView.setAdapter(adapter);
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    // Trigger distance is the smaller of 60% of the layout height and 200dp; e.g. density 2 gives
    // 400px. It is set once the layout has its height.
    swipeRefresh.post(new Runnable() {
      @Override public void run() {
        Float pullDistance = Math.min(swipeRefresh.getHeight() * 0.6f, maxTriggerDistanceDp * metrics.density);
        swipeRefresh.setDistanceToTriggerSync(pullDistance.intValue());
      }
    });
    swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        // A refresh after onDestroy does nothing.
        if (context == null) return;
        swipeRefresh.setRefreshing(true);
        // Paging restarts from page 1 on an emptied adapter, so the first reply replaces what was
        // shown.
        page = 1;
        adapter.clear();
        noMoreData = false;
        loadMails();
        // The list is shown again in case an earlier empty result hid it.
        emptyContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
      }
    });
    // The first load runs with the spinner on; responseCallback turns it off.
    swipeRefresh.setRefreshing(true);
    loadMails();
    emptyContainer.setVisibility(View.GONE);
    recyclerView.setVisibility(View.VISIBLE);

    return layout;
  }

  public final void loadMails() {
    // Without a feedType, or after onDestroy, nothing is loaded.
    if (feedType == null || context == null) return;
    if (feedType.equals("bookmark")) {
      // bookmarks are held locally and shown after a short delay
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          if (adapter.loading) adapter.removeFooter();
          if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
          }
          // The whole mails list is added each time; on refresh the adapter was cleared first.
          adapter.addItems(mails);
          if (mails.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
          }
        }
      }, 200);
    } else {
      // isLoading blocks the scroll listener until responseCallback clears it; replacing
      // currentCall makes any older reply stale.
      isLoading = true;
      currentCall = apiService.getMails(
          prefs.getString("api key", null), this.page);
      currentCall.enqueue(responseCallback);
    }
  }
}
