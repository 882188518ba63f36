/*
 * Shows a paged match-history list, with a loading footer while the next page is fetched and a
 * pull to refresh that starts again from page 1. loadHistory either sends a server request for the
 * current page through pendingCall and historyCallback, or, for the "bookmark" category, shows the
 * in-memory bookmarks list after a short delay with no paging. The scroll listener raises page and
 * adds the footer before loading, and the callback removes the footer, ends the spinner and
 * appends rows, or shows the empty view and a toast. Page, loading, endReached and pendingCall are
 * shared by the listeners and the callback, and once onDestroy clears context, later callbacks and
 * refreshes do nothing.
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

import app.common.PrefsStore;
import app.api.ApiClient;
import app.api.ApiService;
import app.ui.MatchHistoryAdapter;
import app.util.ApiErrorParser;

import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.models.MatchHistory;
import com.landevex.strangerchat.randomchat.network.ApiError;
import com.landevex.strangerchat.randomchat.network.response.BaseListModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchHistoryFragment extends Fragment {

    public RecyclerView recyclerView;

    /**
     * Chooses between the bookmark path and the server path in loadHistory; loadHistory does
     * nothing while it is null.
     */
    public String category;
    public Context context;
    public PrefsStore sessionStore;
    public ApiService apiService;
    /**
     * True while a server page request is in flight; the scroll listener asks for no further page
     * until a reply clears it.
     */
    public boolean loading;
    /**
     * Set when a server page comes back empty or without data, and cleared by a refresh.
     */
    public boolean endReached;

    public int page = 1;

    public SwipeRefreshLayout swipeRefresh;

    public View emptyView;

    public Call<BaseListModel<MatchHistory>> pendingCall;
    public MatchHistoryAdapter adapter;

    /**
     * Upper bound on the pull distance in dp; it is turned into pixels by multiplying by the
     * screen density.
     */
    public final int maxTriggerDistanceDp = 200;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recycler_view, container, false);
        context = getContext();
        // A rebuilt view starts from the first page again.
        page = 1;
        endReached = false;
        sessionStore = new PrefsStore(context);
        apiService = ApiClient.getInstance().getService();

        recyclerView = rootView.findViewById(R.id.recycler_view);
        swipeRefresh = rootView.findViewById(R.id.frag_home_feeds_swipe_refresh_layout);
        emptyView = rootView.findViewById(R.id.empty_view_container);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(historyScrollListener);
        // The adapter receives the fragment itself rather than a context.
        adapter = new MatchHistoryAdapter(MatchHistoryFragment.this);
        recyclerView.setAdapter(adapter);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Pull distance is the smaller of 60% of the layout height and 200dp, e.g. a 1000px height
        // at density 2 gives min(600, 400) = 400px.
        // It is set once the layout has its height.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                float swipeHeight = swipeRefresh.getHeight() * 0.6F;
                Float triggerDistance = Math.min(swipeHeight, maxTriggerDistanceDp * metrics.density);
                swipeRefresh.setDistanceToTriggerSync(triggerDistance.intValue());
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Once onDestroy has cleared context, a pull does nothing.
                if (context != null) {
                    swipeRefresh.setRefreshing(true);
                    page = 1;
                    // Clearing the adapter before loading page 1 keeps old rows from staying above
                    // the new first page.
                    adapter.clear();
                    endReached = false;
                    loadHistory();
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
        // The spinner shows during the first load; the callback or the bookmark runnable turns it
        // off.
        swipeRefresh.setRefreshing(true);

        loadHistory();

        // The list starts out visible; the callback swaps in the empty view when the first page
        // has nothing.
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        return rootView;
    }

    public final void loadHistory() {
        // Without a category or a context nothing is sent, and loading keeps its current value.
        if (category != null && context != null) {
            if (category.equals("bookmark")) {
                // The no-argument Handler uses the looper of the calling thread, which here is the
                // main thread, so the delayed runnable can touch views.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Any footer and spinner are cleared first, and then every bookmark is
                        // added at once; there is no further page.
                        if (adapter.loading) {
                            adapter.removeFooter();
                        }
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                        adapter.addItems(bookmarks);
                        if (bookmarks.isEmpty()) {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }, 200L);
            } else {
                loading = true;
                // The request is kept in pendingCall so the callback can drop replies to any
                // earlier request.
                pendingCall = apiService.getMatchHistory(sessionStore.getString("api key", null), page);
                pendingCall.enqueue(historyCallback);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener and the in-flight call belong to the old view; a later onCreateView adds a
        // new listener and sends page 1 again.
        recyclerView.removeOnScrollListener(historyScrollListener);
        if (pendingCall != null && !pendingCall.isCanceled()) {
            pendingCall.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every callback and the refresh listener check context, so after this point they return
        // without touching views.
        this.context = null;
    }

    public final Callback<BaseListModel<MatchHistory>> historyCallback = new Callback<BaseListModel<MatchHistory>>() {
        @Override
        public void onResponse(Call<BaseListModel<MatchHistory>> call, Response<BaseListModel<MatchHistory>> response) {
            // A reply to a request that a refresh (or a new view) has replaced is dropped.
            if (call != pendingCall) return;
            // Callbacks that arrive after onDestroy do nothing.
            if (context != null) {
                loading = false;
                // A failed page is asked for again by the next scroll.
                if (!response.isSuccessful() && page > 1) page--;
                // The footer added by the scroll listener is removed whatever the outcome, so it
                // does not stay under the list.
                if (adapter != null && adapter.loading) {
                    adapter.removeFooter();
                }
                if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                if (response.isSuccessful()) {
                    BaseListModel<MatchHistory> dataResponse = response.body();
                    // A page with rows is added to the end of the list, while null or empty data
                    // marks the end of the list.
                    if (dataResponse.getData() != null && !dataResponse.getData().isEmpty()) {
                        if (adapter != null) {
                            ArrayList<MatchHistory> historyArray = new ArrayList<>();
                            historyArray.addAll(dataResponse.getData());
                            adapter.addItems(historyArray);
                        }
                    } else {
                        // The empty view replaces the list only when no rows were shown at all,
                        // e.g. when page 1 comes back empty.
                        if (adapter != null && adapter.items.isEmpty()) {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        endReached = true;
                    }
                } else {
                    // On an error reply the rows already shown stay in place; the empty view
                    // appears only when there are none.
                    if (adapter != null && adapter.items.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    ApiError error = ApiErrorParser.parseError(response);
                    String message;
                    // A 417 status is shown with the blocked text; other errors use the server's
                    // message, or a fallback text when the server sent none.
                    if (error.status() == 417) {
                        message = "BLOCKED by admin.";
                    } else if (TextUtils.isEmpty(error.message())) {
                        message = "Something went wrong.";
                    } else {
                        message = error.message();
                    }
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onFailure(Call<BaseListModel<MatchHistory>> call, Throwable t) {
            if (call != pendingCall) return;
            if (context != null) {
                loading = false;
                // For example, a failed page 3 puts page back to 2, so the next scroll asks for
                // page 3 again.
                if (page > 1) page--;
                if (adapter != null && adapter.loading) {
                    adapter.removeFooter();
                }
                if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                if (adapter != null && adapter.items.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
    };

    public final RecyclerView.OnScrollListener historyScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (layoutManager.getChildCount() > 0) {
                boolean atEnd = layoutManager.getPosition(layoutManager.getChildAt(layoutManager.getChildCount() - 1)) == adapter.getItemCount() - 1;
                // Bookmarks have no further pages, so only the server path pages; the loading
                // check keeps a second request from starting while one is in flight.
                if (!category.equals("bookmark") && atEnd && !loading && !endReached) {
                    page++;
                    // The footer is added before the request is sent, and historyCallback removes
                    // it on any reply.
                    MatchHistoryFragment.this.adapter.addFooter();
                    loadHistory();
                }
            }
        }
    };

    /**
     * Rows shown by the bookmark path; each bookmark call of loadHistory adds the whole list to
     * the adapter.
     */
    public final ArrayList<MatchHistory> bookmarks = new ArrayList<>();
}
