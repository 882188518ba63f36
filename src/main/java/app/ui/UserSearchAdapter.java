/*
 * Shows user search results as rows with a gender-based avatar, a scrolling name and a follow
 * button whose text, colors and visibility come from each user's follow flags. The signed-in user
 * is read once at construction from the "user" JSON in APP_PREF and is used to hide the button on
 * that user's own row. Each holder wires the button to ActionClickListener2, which passes the
 * clicked user to the callbacks listener, and wires the row body to SearchResultClickListener.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

import app.common.UserResponseTypeToken;
import app.home.UserSearchAdapterListener;

public final class UserSearchAdapter extends RecyclerView.Adapter {

    public final UserResponse currentUser;
    public final Context context;
    public final ArrayList<UserResponse> users;
    /**
     * The field is typed as the empty UserSearchCallbacks interface, so ActionClickListener2 casts
     * it back to UserSearchAdapterListener; the constructor's assignment compiles only because
     * that listener type is a UserSearchCallbacks.
     */
    public final UserSearchCallbacks callbacks;

    public interface UserSearchCallbacks {
    }

    public UserSearchAdapter(Context context, ArrayList<UserResponse> users, UserSearchAdapterListener callbacks) {
        this.callbacks = callbacks;
        this.context = context;
        this.users = users;

        SharedPreferences prefs = (context != null? context.getSharedPreferences("APP_PREF", Context.MODE_PRIVATE) : null);
        String currentUserJson = (prefs != null? prefs.getString("user", null): null);
        // Loaded only once, so a user saved after the adapter is built is not seen; a null context
        // or a missing key leaves it null.
        currentUser = (currentUserJson != null? new Gson().fromJson(currentUserJson, new UserResponseTypeToken().getType()): null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserSearchViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        UserSearchViewHolder holder = (UserSearchViewHolder) viewHolder;
        UserResponse userResponse = users.get(position);
        if(!userResponse.getGender().equals("m")) {
            Glide.with(holder.adapter.context).load(holder.adapter.context.getResources().getDrawable(R.drawable.girl)).into(holder.image);
        } else {
            Glide.with(holder.adapter.context).load(holder.adapter.context.getResources().getDrawable(R.drawable.boy)).into(holder.image);
        }

        holder.name.setText(userResponse.getName());
        // Selecting the TextView is what starts a marquee, so long names can scroll when the
        // layout uses marquee ellipsizing.
        holder.name.setSelected(true);

        // A user with is_following equal to 1 gets black text on inactive_button, and any other
        // value gets white text on active_button; the flags are boxed, so intValue requires them
        // to be non-null.
        holder.action.setTextColor(userResponse.getIs_following().intValue() == 1? ContextCompat.getColor(context, android.R.color.black) : Color.WHITE);
        holder.action.setBackground(ContextCompat.getDrawable(context, (userResponse.getIs_following().intValue() == 1 ? R.drawable.inactive_button: R.drawable.active_button)));
        // Following takes priority over requested: is_following 0 with is_follow_requested 1 shows
        // the requested text, while both set to 1 shows the following text.
        holder.action.setText(context.getString((userResponse.getIs_following().intValue() == 1)? R.string.follow_status_following: (userResponse.getIs_follow_requested().intValue() == 1? R.string.follow_status_requested : R.string.follow_status_follow)));
        // Hides the button only on the signed-in user's own row, and every row shows it when no
        // user is stored; it is set on each bind because holders are reused.
        holder.action.setVisibility((currentUser != null && userResponse.getId().equals(currentUser.getId()))? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }


    public final class UserSearchViewHolder extends RecyclerView.ViewHolder {
        final UserSearchAdapter adapter;
        public final Button action;
        public final ImageView image;
        public final TextView name;

        public UserSearchViewHolder(View view) {
            super(view);
            adapter = UserSearchAdapter.this;

            action = view.findViewById(R.id.userAction);
            image = view.findViewById(R.id.userImage);
            name = view.findViewById(R.id.fullName);

            // These listeners are attached once per holder, not on each bind, and they find the
            // user by adapter position at click time.
            action.setOnClickListener(new ActionClickListener2(this, 0));
            view.setOnClickListener(new SearchResultClickListener(this, 0));
        }
    }
}
