/*
 * Shows a paged list of users from the completed-requests endpoint, loading the next page when the
 * last row scrolls into view and starting over on a pull to refresh. onCreateView builds the list
 * and sends page 1. loadUsers sends the request for the current page and keeps it in pendingCall,
 * and usersCallback appends its rows and ends the spinner. The scroll listener, the refresh
 * listener and the callback all share page, loading and endReached, and a reply is acted on only
 * when it belongs to the latest call.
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

import app.common.PrefsStore;
import app.common.Utils;
import app.api.ApiClient;
import app.api.ApiService;
import app.ui.PersonalChatAdapter;

import com.landevex.strangerchat.randomchat.MyApplication;
import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.network.response.BaseListModel;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompletedRequestsFragment extends Fragment {
    public Context context;
    public PrefsStore sessionStore;
    public ApiService apiService;
    public UserResponse user;
    public PersonalChatAdapter adapter;
    /**
     * The list handed to the adapter; each successful page is appended here in the order replies
     * arrive.
     */
    public final ArrayList<UserResponse> users = new ArrayList<>();

    public static final int START_OFFSET = 0;

    /**
     * The 1-based number of the page last asked for: the scroll listener raises it, a refresh
     * resets it to 1, and a failed page lowers it again.
     */
    public int page = 1;
    /**
     * Set once a page comes back with no rows; the scroll listener then asks for no more pages
     * until a refresh clears it.
     */
    public boolean endReached;
    /** Set while a page request is in flight, so scrolling cannot ask for another one. */
    public boolean loading;
    /** The latest page request; a reply to an older one (before a refresh) is dropped. */
    public Call<BaseListModel<UserResponse>> pendingCall;
    /**
     * Stays null when no saved user is found, and is then sent as null with each request.
     */
    public String userId;

    public RecyclerView recyclerView;
    public View emptyView;

    public SwipeRefreshLayout swipeRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_completedrequests, container, false);

        context = getContext();

        apiService = ApiClient.getInstance().getService();
        sessionStore = new PrefsStore(context);
        user = Utils.loadUser(sessionStore);
        MyApplication.getInstance();

        adapter = new PersonalChatAdapter(context, users);
        if (user != null) {
            userId = String.valueOf(user.getId());
        }
        recyclerView = rootView.findViewById(R.id.usersRecycler);
        emptyView = rootView.findViewById(R.id.noResults);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(usersScrollListener);
        recyclerView.setAdapter(adapter);
        loadUsers();

        swipeRefresh = rootView.findViewById(R.id.frag_home_feeds_swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging is reset before the new request so that it asks for page 1, and the shown
                // rows are cleared so the first page is not added after the old ones.
                page = 1;
                adapter.users.clear();
                adapter.notifyDataSetChanged();
                endReached = false;
                // Replacing pendingCall here makes usersCallback ignore any reply still due for
                // the old request.
                loadUsers();
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        });

        return rootView;
    }

    public final void loadUsers() {
        // Only a successful response updates the list; every reply ends the refresh indicator.
        loading = true;
        pendingCall = apiService.getCompletedRequests(
                sessionStore.getString("api key", null),
                userId, page);
        pendingCall.enqueue(usersCallback);
        // The empty view stays hidden while the request is in flight; the callback shows it again
        // when nothing arrived or the request failed.
        emptyView.setVisibility(View.GONE);
    }
    public final Callback<BaseListModel<UserResponse>> usersCallback = new Callback<BaseListModel<UserResponse>>() {
        @Override
        public void onResponse(Call<BaseListModel<UserResponse>> call, Response<BaseListModel<UserResponse>> response) {
            // A reply to a superseded call returns before touching any state, so it cannot clear
            // the loading flag that the newer call set.
            if (call != pendingCall) return;
            loading = false;
            swipeRefresh.setRefreshing(false);
            // A failed page is asked for again by the next scroll.
            if (!response.isSuccessful() && page > 1) page--;
            if (response.isSuccessful()) {
                BaseListModel<UserResponse> pageResponse = response.body();
                // An empty page means there is nothing further, e.g. asking for page 4 of a list
                // that has 3 pages.
                endReached = pageResponse.getData().isEmpty();
                users.addAll(pageResponse.getData());
                recyclerView.getAdapter().notifyDataSetChanged();
                swipeRefresh.setRefreshing(false);
                // The empty view replaces the list only when no rows are held at all; a later
                // empty page leaves earlier rows on screen.
                if (users.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onFailure(Call<BaseListModel<UserResponse>> call, Throwable t) {
            if (call != pendingCall) return;
            loading = false;
            swipeRefresh.setRefreshing(false);
            // For example, a failed page 3 sets page back to 2, so the next scroll at the bottom
            // asks for page 3 again.
            if (page > 1) page--;
            emptyView.setVisibility(View.VISIBLE);
        }
    };

    public final RecyclerView.OnScrollListener usersScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // One page request at a time: its reply clears loading.
            if (loading) return;
            // The last laid-out child is the final adapter row when its position equals the item
            // count minus one, e.g. position 19 of 20 rows.
            if (layoutManager.getChildCount() > 0
                    && layoutManager.getPosition(layoutManager.getChildAt(layoutManager.getChildCount() - 1)) == adapter.getItemCount() - 1) {
                if (!endReached) {
                    page++;
                    loadUsers();
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    };
}
