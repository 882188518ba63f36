/*
 * Shows a paged list of users from a Retrofit service, appending a page each time the user scrolls
 * to the end. Swipe-to-refresh and the follow and cancel callbacks restart the list at page 1.
 * loadUsers requests the current page and records the call in pendingCall; usersCallback ignores
 * replies to any other call, appends the data and decides whether the empty view shows. The scroll
 * listener moves page forward and calls loadUsers only when no request is pending and the last
 * page was not empty. resetAndReload is static so callbacks that hold only the fragment can
 * trigger it.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.CompletedRequestAdapter;
import app.api.ApiClient;
import app.api.ApiService;
import app.common.PrefsStore;
import app.common.Utils;

import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.network.response.BaseListModel;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestsFragment extends Fragment {

    /**
     * Assigned in onCreateView and null before that; the follow and cancel callbacks check it.
     */
    public Context context;
    public RecyclerView recyclerView;
    public PrefsStore userPrefs;
    public View emptyView;
    public ApiService apiService;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Stays null when no user is stored, and is then sent as null in the request.
     */
    public String userId;
    /**
     * Page to request next; it starts at 1 and is put back to 1 by resetAndReload.
     */
    public int page = 1;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Set when a page comes back with no users; it stops scroll-triggered loads until
     * resetAndReload clears it.
     */
    public boolean lastPageEmpty;
    /** Set while a page request is in flight, so scrolling cannot ask for another one. */
    public boolean loading;
    /** The latest page request; a reply to an older one (before a refresh) is dropped. */
    public Call<BaseListModel<UserResponse>> pendingCall;
    public final ArrayList<UserResponse> users = new ArrayList<>();


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_completedrequests, container, false);
        context = getContext();

        apiService = ApiClient.getInstance().getService();

        userPrefs = new PrefsStore(context);
        UserResponse userData = Utils.loadUser(this.userPrefs);

        if (userData != null) {
            userId = String.valueOf(userData.getId());
        }

        this.recyclerView = view.findViewById(R.id.usersRecycler);
        emptyView = view.findViewById(R.id.noResults);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addOnScrollListener(scrollListener);
        // The adapter shares the users list, so appended users appear after a notify call.
        recyclerView.setAdapter(new CompletedRequestAdapter(context, this.users, new FragmentUserActions(this)));

        loadUsers();

        this.swipeRefresh = view.findViewById(R.id.frag_home_feeds_swipe_refresh_layout);
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                RequestsFragment.resetAndReload(RequestsFragment.this);
            }
        });
        return view;
    }

    public final void loadUsers() {
        loading = true;
        // The API key is read from preferences under "api key", with null when it is absent.
        pendingCall = apiService.getUsers(userPrefs.getString("api key", null), userId, page);
        pendingCall.enqueue(this.usersCallback);
        // The empty view stays hidden while a request is out; the reply decides whether it
        // returns.
        emptyView.setVisibility(View.GONE);
    }

    public static void resetAndReload(RequestsFragment fragment) {
        // page and users are reset before loadUsers, so the request asks for page 1 and its reply
        // is appended to an empty list. Replacing pendingCall also drops any reply to an earlier
        // request.
        fragment.page = 1;
        fragment.users.clear();
        fragment.recyclerView.getAdapter().notifyDataSetChanged();
        fragment.lastPageEmpty = false;
        fragment.loadUsers();
        fragment.recyclerView.setVisibility(View.VISIBLE);
        fragment.emptyView.setVisibility(View.GONE);
    }

    public final Callback<BaseListModel<UserResponse>> usersCallback = new Callback<BaseListModel<UserResponse>>() {
        @Override
        public final void onResponse(Call<BaseListModel<UserResponse>> call, Response<BaseListModel<UserResponse>> response) {
            // Identity check: only the reply to the most recent loadUsers call is handled.
            if (call != pendingCall) return;
            loading = false;
            swipeRefresh.setRefreshing(false);
            // A failed page is asked for again by the next scroll.
            if (!response.isSuccessful() && page > 1) page--;
            // Example: a failed page 3 puts page back to 2, so the next scroll to the end asks for
            // 3 again; a failed page 1 stays at 1.
            if (response.isSuccessful()) {
                BaseListModel<UserResponse> body = response.body();
                // Reflects only the latest page, not the whole list.
                lastPageEmpty = body.getData().isEmpty();
                users.addAll(body.getData());
                recyclerView.getAdapter().notifyDataSetChanged();
                swipeRefresh.setRefreshing(false);
                // The empty view shows only when the whole list is empty, such as when page 1
                // returns no users.
                if (users.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public final void onFailure(Call<BaseListModel<UserResponse>> call, Throwable t) {
            if (call != pendingCall) return;
            loading = false;
            swipeRefresh.setRefreshing(false);
            // Same step back as an unsuccessful response, so the next scroll to the end asks for
            // this page again.
            if (page > 1) page--;
            // A failure shows the empty view and stops the refresh indicator, leaving the list
            // unchanged.
            emptyView.setVisibility(View.VISIBLE);
        }
    };

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrolled(RecyclerView view, int dx, int dy) {
            RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
            RecyclerView.Adapter adapter = view.getAdapter();
            // One page request at a time: its reply clears loading.
            if (loading) return;
            // Load the next page once the last item is shown, unless the last page came back empty.
            if (layoutManager.getChildCount() > 0 && layoutManager.getPosition(layoutManager.getChildAt(layoutManager.getChildCount() - 1)) == adapter.getItemCount() - 1 && !RequestsFragment.this.lastPageEmpty) {
                // Example: with users at positions 0-19 and position 19 laid out last, page goes
                // from 1 to 2, and loadUsers sets loading, so later scroll events wait for the
                // reply.
                page++;
                loadUsers();
            }
        }

        @Override
        public final void onScrollStateChanged(RecyclerView view, int newState) {
        }
    };

}
