/*
 * Shows a vertical list for personal chats, or a placeholder when the chats node has no children.
 * onCreateView sets up the RecyclerView, then attaches a Firebase Realtime Database value listener
 * to PersonalChats/<chatPath>. Each snapshot clears chatIds and chatsByKey, refills chatIds with
 * the child keys, and switches between the list and the placeholder.
 */
package app.home;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.landevex.strangerchat.randomchat.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonalChatsFragment extends RecyclerFragment {
    /**
     * Set to the fixed value "20" in onCreateView, before the listener is attached.
     */
    public String chatPath;
    /**
     * Child keys of the chats node, in the order the snapshot gives them.
     */
    public ArrayList<String> chatIds;
    public final HashMap chatsByKey = new HashMap();
    public RelativeLayout noMessageLayout;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chats, container, false);
        noMessageLayout = view.findViewById(R.id.imgNoMessage);
        // Hidden until the first snapshot decides between list and placeholder.
        noMessageLayout.setVisibility(View.GONE);
        getActivity();
        // The default orientation is LinearLayoutManager.VERTICAL.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView = view.findViewById(R.id.recyclerView);
        // Tells RecyclerView that item changes do not change its own size, so it can skip a full
        // relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation()));
        FirebaseAuth.getInstance();
        this.chatPath = "20";
        Log.d("ola", "20");
        this.chatIds = new ArrayList<>();

        // Resolve PersonalChats/<chatPath> and listen for its value.
        DatabaseReference chatsRoot = FirebaseDatabase.getInstance().getReference().child("PersonalChats");
        // chatPath was assigned just above, so this check passes here; it mirrors child()'s
        // refusal of a null path.
        if (chatPath == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        }
        DatabaseReference chatsRef = chatsRoot.child(chatPath);
        ValueEventListener listener = new ValueEventListener() {

            @Override
            public final void onDataChange(DataSnapshot snapshot) {
                // Clearing first makes each snapshot replace the list instead of adding to it.
                PersonalChatsFragment.this.chatIds.clear();
                PersonalChatsFragment.this.chatsByKey.clear();
                boolean hasChildren = snapshot.getChildrenCount() > 0;
                if (hasChildren) {
                    for (DataSnapshot child : snapshot.getChildren()) {
                        PersonalChatsFragment.this.chatIds.add(child.getKey());
                    }
                }
                // The list shows when there are chats, the placeholder when there are none.
                PersonalChatsFragment.this.noMessageLayout.setVisibility(View.GONE);
                PersonalChatsFragment.this.recyclerView.setVisibility(View.VISIBLE);
                if (PersonalChatsFragment.this.chatIds.size() <= 0) {
                    PersonalChatsFragment.this.noMessageLayout.setVisibility(View.VISIBLE);
                    PersonalChatsFragment.this.recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public final void onCancelled(DatabaseError error) {
            }
        };
        // Registers the value listener for this path.
        chatsRef.addValueEventListener(listener);
        return view;
    }
}
