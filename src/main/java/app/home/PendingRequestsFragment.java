/*
 * Shows a single list that merges pending follow requests with paged activity items, and sends a
 * review for each follow-request row. loadPendingRequests asks for the current activity page
 * through requestsCallback. For page 1 it also fetches the follow requests, which
 * followRequestsCallback turns into Activity rows placed at the top. The scroll listener raises
 * page and adds a footer before loading more, while a refresh clears the adapter and starts again
 * from page 1. Rows report review actions through RequestActionListener, which marks the row busy
 * and hands the server's reply to ReviewRequestCallback; context is held only between onAttach and
 * onDetach.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.PrefsStore;
import app.follow.FollowRequestListener;
import app.api.ApiClient;
import app.api.ApiService;
import app.ui.PendingRequestAdapter;
import app.util.ApiErrorParser;

import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.models.Activity;
import com.landevex.strangerchat.randomchat.network.request.FollowRequestReview;
import com.landevex.strangerchat.randomchat.network.response.BaseListModel;
import com.landevex.strangerchat.randomchat.network.response.FollowRequest;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingRequestsFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach; the callbacks here and ReviewRequestCallback check
     * it before touching views.
     */
    public Context context;
    public PrefsStore sessionStore;
    public RecyclerView recyclerView;
    public LinearLayout emptyContainer;
    public SwipeRefreshLayout swipeRefresh;
    public PendingRequestAdapter adapter;
    public ApiService apiService;
    /**
     * True while an activity page is in flight; the follow-requests call has no effect on it.
     */
    public boolean loading;
    public boolean endReached;
    /**
     * The 1-based activity page number; follow requests are fetched only together with page 1.
     */
    public int page = 1;
    /**
     * The latest activity page request; a reply to an older one is dropped.
     */
    public Call<BaseListModel<Activity>> pendingCall;
    /** The latest follow-requests request, sent with page 1; a reply to an older one is dropped. */
    public Call<ArrayList<FollowRequest>> followCall;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The store and the service are created once for each fragment instance, so they outlive a
        // rebuilt view.
        sessionStore = new PrefsStore(getContext());
        apiService = ApiClient.getInstance().getService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pendingrequests, container, false);
        recyclerView = rootView.findViewById(R.id.fragment_notification_recycler_view);
        emptyContainer = rootView.findViewById(R.id.empty_view_container);
        swipeRefresh = rootView.findViewById(R.id.frag_home_feeds_swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Clearing the rows before reloading page 1 means both the activity page and the
                // follow requests are fetched again into an empty list.
                adapter.clear();
                endReached = false;
                loadPendingRequests();
                recyclerView.setVisibility(View.VISIBLE);
                emptyContainer.setVisibility(View.GONE);
            }
        });

        // The default orientation gives a vertical list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);
        // Review actions from the rows arrive through a new RequestActionListener that is tied to
        // this fragment.
        adapter = new PendingRequestAdapter(getContext(), new RequestActionListener());
        recyclerView.setAdapter(adapter);

        // Sends page 1, and the follow-requests call along with it.
        loadPendingRequests();

        recyclerView.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
        return rootView;
    }

    public final void loadPendingRequests() {
        loading = true;
        pendingCall = apiService.getActivities(sessionStore.getString("api key", null), page);
        pendingCall.enqueue(requestsCallback);
        // Follow requests are fetched only with the first page, so paging further down does not
        // add them a second time.
        if (page == 1) {
            followCall = apiService.getFollowRequests(sessionStore.getString("api key", null));
            followCall.enqueue(followRequestsCallback);
        }
    }

    private Callback<ArrayList<FollowRequest>> followRequestsCallback = new Callback<ArrayList<FollowRequest>>() {

        @Override
        public void onResponse(Call<ArrayList<FollowRequest>> call, Response<ArrayList<FollowRequest>> response) {
            // A reply to a request that a refresh has replaced is dropped.
            if (call != followCall) return;
            if (context != null) {
                if (response.isSuccessful()) {
                    ArrayList<Activity> activities = new ArrayList<>();
                    // Each follow request is wrapped as an Activity so that both kinds of row
                    // share one adapter.
                    for (FollowRequest followRequest : response.body()) {
                        activities.add(new Activity(followRequest));
                    }

                    // Prepending keeps the follow requests above the activity rows, whichever
                    // reply arrives first.
                    adapter.prependItems(activities);


                }
                // Visibility is recomputed from the adapter's rows, so a failed or empty
                // follow-requests reply still shows the list when activities exist.
                recyclerView.setVisibility(adapter.items.isEmpty() ? View.GONE : View.VISIBLE);
                emptyContainer.setVisibility(adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }

        // A failed follow-requests call changes nothing; the activity reply sets the visibility by
        // itself.
        @Override
        public void onFailure(Call<ArrayList<FollowRequest>> call, Throwable t) {
        }
    };


    public final Callback<BaseListModel<Activity>> requestsCallback = new Callback<BaseListModel<Activity>>() {
        @Override
        public void onResponse(Call<BaseListModel<Activity>> call, Response<BaseListModel<Activity>> response) {
            // A reply to a request that a refresh has replaced is dropped.
            if (call != pendingCall) return;
            if (context != null) {
                loading = false;
                // A failed page is asked for again by the next scroll.
                if (!response.isSuccessful() && page > 1) page--;
                // The footer added by the scroll listener is removed on every reply.
                if (adapter.loading) {
                    adapter.removeFooter();
                }
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                if (response.isSuccessful()) {
                    BaseListModel<Activity> dataResponse = response.body();
                    // Rows are appended to the list; null or empty data ends paging and, when no
                    // rows exist at all, shows the empty view.
                    if (dataResponse.getData() != null && !dataResponse.getData().isEmpty()) {
                        adapter.addItems(dataResponse.getData());
                    } else {
                        endReached = true;
                        if (adapter.items.isEmpty()) {
                            recyclerView.setVisibility(View.GONE);
                            emptyContainer.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ApiErrorParser.parseError(response);
                    // Error replies show one generic message, whatever the server sent.
                    Toast.makeText(context, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                }

                // This is recomputed last so the list shows exactly when the adapter has rows; for
                // example, follow requests prepended earlier keep the list visible even when the
                // activity page is empty.
                recyclerView.setVisibility(adapter.items.isEmpty() ? View.GONE : View.VISIBLE);
                emptyContainer.setVisibility(adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onFailure(Call<BaseListModel<Activity>> call, Throwable t) {
            if (call != pendingCall) return;
            if (context != null) {
                loading = false;
                // For example, a failed page 3 sets page back to 2, so the next scroll asks for
                // page 3 again.
                if (page > 1) page--;
                if (adapter.loading) {
                    adapter.removeFooter();
                }
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }

                recyclerView.setVisibility(adapter.items.isEmpty() ? View.GONE : View.VISIBLE);
                emptyContainer.setVisibility(adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        // After this point, late replies from any of the calls return without touching views.
        this.context = null;
    }

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            RecyclerView.Adapter adapter = recyclerView.getAdapter();

            boolean load;
            if (layoutManager.getChildCount() > 0) {
                // True when the last laid-out row is the adapter's final item, e.g. position 9 of
                // 10 rows.
                load = layoutManager.getPosition(layoutManager.getChildAt(layoutManager.getChildCount() - 1)) == adapter.getItemCount() - 1;
                // The loading check allows only one page request at a time, and endReached stops
                // paging after an empty page.
                if (load && !loading && !endReached) {
                    page++;
                    PendingRequestsFragment.this.adapter.addFooter();
                    loadPendingRequests();
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    };

    // Listener handed to the adapter; review callbacks reach the fragment through it.
    public class RequestActionListener implements FollowRequestListener {
        /**
         * Lets ReviewRequestCallback reach the fragment's adapter, views and context.
         */
        public PendingRequestsFragment getFragment() {
            return PendingRequestsFragment.this;
        }

        @Override
        public void sendReview(int position, Activity activity, FollowRequestReview review) {
            // The row shows as busy until ReviewRequestCallback has the server's reply.
            activity.setInProgress(true);
            // Redraws the row so that the busy state shows before the request goes out.
            adapter.notifyItemChanged(position);
            // The review is sent with the follow request's id; the callback receives the Activity
            // itself so it can find the row again if the list has shifted.
            apiService.reviewFollowRequest(sessionStore.getString("api key", null),
                    String.valueOf(activity.getFollowRequest().getId()), review)
                    .enqueue(new ReviewRequestCallback(this, activity, position));
        }
    }
}
