package app.home;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.landevex.strangerchat.randomchat.R;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.HashMap;

import core.DatabasePath;
import core.Repo;
import core.RepoManager;
import core.ValueRegistration;
import database.Database;
import database.Query;
import database.Reference;
import database.Snapshot;
import database.ValueListener;
import query.QueryParams;
import query.QuerySpec;
import snapshot.IndexedNode;
import snapshot.NamedNode;
import validation.Validation;

/**
 * Lists the chat keys under PersonalChats/<chatPath> and shows a placeholder when there are none.
 */
public class PersonalChatsFragment extends RecyclerFragment {
    public String chatPath;
    public ArrayList<String> chatIds;
    public final HashMap chatsByKey = new HashMap();
    public RelativeLayout noMessageLayout;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_chats, container, false);
        noMessageLayout = (RelativeLayout) inflate.findViewById(R.id.imgNoMessage);
        noMessageLayout.setVisibility(View.GONE);
        getActivity();
        // The default orientation is LinearLayoutManager.VERTICAL.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation()));
        FirebaseAuth.getInstance();
        this.chatPath = "20";
        Log.d("ola", "20");
        this.chatIds = new ArrayList<>();

        // Resolve PersonalChats/<chatPath> and listen for its value.
        Database database = Database.getInstance();
        // The repo is created lazily under the database lock, so concurrent callers share one
        // instance.
        synchronized (database) {
            if (database.repo == null) {
                database.repo = RepoManager.createRepo(database.repoConfig, database.repoInfo);
            }
        }
        Validation.validateRootPathString("PersonalChats");
        DatabasePath chatsRoot = new DatabasePath("PersonalChats");
        Repo repo = database.repo;
        QueryParams defaultParams = QueryParams.DEFAULT;
        String chatPath = this.chatPath;
        // chatPath must be non-null. The message matches the rule for child().
        if (chatPath == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        }
        // Under an empty root the child is checked as a root path; otherwise it is checked as a
        // relative path.
        if (chatsRoot.isEmpty()) {
            Validation.validateRootPathString(chatPath);
        } else {
            Validation.validatePathString(chatPath);
        }
        DatabasePath userChatsPath = chatsRoot.child(new DatabasePath(chatPath));
        Query query = new Reference(repo, userChatsPath);
        ValueListener listener = new ValueListener() {

            @Override
            public final void onDataChange(Snapshot snapshot) {
                // Each data change rebuilds both collections from scratch, so chats that were
                // removed drop out.
                PersonalChatsFragment.this.chatIds.clear();
                PersonalChatsFragment.this.chatsByKey.clear();
                boolean hasChildren = snapshot.indexedNode.node.getChildCount() > 0;
                if (hasChildren) {
                    for (NamedNode namedNode : snapshot.indexedNode) {
                        String key = namedNode.name.key;
                        Reference reference = snapshot.reference.child(key);
                        IndexedNode.from(namedNode.childNode);
                        PersonalChatsFragment.this.chatIds.add(reference.getKey());
                    }
                }
                // Only the empty case changes visibility here.
                if (PersonalChatsFragment.this.chatIds.size() <= 0) {
                    PersonalChatsFragment.this.noMessageLayout.setVisibility(View.VISIBLE);
                    PersonalChatsFragment.this.recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public final void onCancelled() {
            }
        };
        QueryParams params = query.params;
        QuerySpec spec = new QuerySpec(userChatsPath, params);
        // Registers the value listener for this path with the reference's query params.
        query.addEventRegistration(new ValueRegistration(repo, listener, spec));
        return inflate;
    }
}
