/*
 * Binds a list of users into rows with a gender-based avatar, the name, a message button and a
 * manage icon. Each bind reloads the signed-in user from the "user" JSON in APP_PREF into
 * currentUser, and the message button's FriendMessageClickListener reads that field to fill the
 * userId extra. The manage icon opens the friends screen through OpenFriendsClickListener. The
 * users list is held by reference, so callers that change it must notify this adapter.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

import app.common.UserResponseTypeToken;

public final class PersonalChatAdapter extends RecyclerView.Adapter {
    public final ArrayList<UserResponse> users;
    public final Context context;
    /**
     * Not final because each onBindViewHolder overwrites it; it stays null until the first bind,
     * and also whenever no user JSON is stored.
     */
    public UserResponse currentUser;

    public PersonalChatAdapter(Context context, ArrayList<UserResponse> users) {
        this.context = context;
        this.users = users;
        SharedPreferences prefs = (context != null? context.getSharedPreferences("APP_PREF", Context.MODE_PRIVATE) : null);
        String currentUserJson = (prefs != null? prefs.getString("user", null): null);



        if(currentUserJson != null) {
            UserResponse user = new Gson().fromJson(currentUserJson, new UserResponseTypeToken().getType());

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonalChatViewHolder(LayoutInflater.from(context).inflate(R.layout.item_personal_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PersonalChatViewHolder holder = (PersonalChatViewHolder) viewHolder;
        final UserResponse user = users.get(position);
        SharedPreferences prefs = (context != null? context.getSharedPreferences("APP_PREF", Context.MODE_PRIVATE) : null);
        String currentUserJson = (prefs != null? prefs.getString("user", null): null);

        // Rereading on every bind picks up a user saved after construction; a null context or a
        // missing key gives null.
        currentUser = (currentUserJson != null? new Gson().fromJson(currentUserJson, new UserResponseTypeToken().getType()): null);

        // Any gender other than exactly "m" gets the girl drawable, and because equals is called
        // on the gender it must not be null.
        if(!user.getGender().equals("m")) {
            Glide.with(holder.adapter.context).load(holder.adapter.context.getResources().getDrawable(R.drawable.girl)).into(holder.image);
        } else {
            Glide.with(holder.adapter.context).load(holder.adapter.context.getResources().getDrawable(R.drawable.boy)).into(holder.image);
        }
        holder.name.setText(user.getName());

        // New listeners are attached on every bind, so a recycled row always opens the chat for
        // the user now at its position.
        holder.action.setOnClickListener(new FriendMessageClickListener(this, user));
        holder.manage.setOnClickListener(new OpenFriendsClickListener(this));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public final class PersonalChatViewHolder extends RecyclerView.ViewHolder {
        private final PersonalChatAdapter adapter;
        public final Button action;
        public final ImageView image;
        public final TextView name;
        public final ImageView manage;


        public PersonalChatViewHolder(View view) {
            super(view);
            // The holder keeps the adapter so bind code can reach its context through the holder.
            adapter = PersonalChatAdapter.this;
            action = view.findViewById(R.id.userAction);
            image = view.findViewById(R.id.userImage);
            name = view.findViewById(R.id.fullName);
            manage =  view.findViewById(R.id.userManage);
        }
    }
}
