/*
 * Lists users from a shared list, one row each with a gender avatar, a name and a chat button.
 * Every bind parses the stored "user" JSON into selectedUser, which ChatOpenClickListener then
 * reads. Each holder's remove button goes to ActionClickListener code 0. That listener reaches
 * users and listener through the holder's adapter reference.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;

import java.util.ArrayList;

import app.common.UserResponseTypeToken;
import app.home.FragmentUserActions;

public final class CompletedRequestAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * The caller's list is stored as given. ActionClickListener indexes it by adapter position, so
     * it must stay in step with the notifications this adapter receives.
     */
    public final ArrayList<UserResponse> users;
    /**
     * ActionClickListener casts this to FragmentUserActions to reach its fragment.
     */
    public final CompletedRequestListener listener;
    public UserResponse selectedUser;

    /**
     * The raw ArrayList is assigned to ArrayList<UserResponse> without a check; a wrong element
     * type fails only when it is read.
     */
    public CompletedRequestAdapter(Context context, ArrayList users, FragmentUserActions listener) {
        this.context = context;
        this.users = users;
        this.listener = listener;

        SharedPreferences sp = null;
        if (context != null) {
            sp = context.getSharedPreferences("APP_PREF", Context.MODE_PRIVATE);
        }
        String userStr = null;
        if (sp != null) {
            userStr = sp.getString("user", null);
        }
        if (userStr != null) {
            Gson gson = new Gson();
            UserResponse savedUser = gson.fromJson(userStr, new UserResponseTypeToken().getType());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final android.view.ViewGroup parent, int viewType) {
        return new CompletedRequestHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_completed_request, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CompletedRequestHolder holder = (CompletedRequestHolder) viewHolder;
        UserResponse user = users.get(position);

        // With a null context or no "user" key, selectedUser is set to null rather than keeping an
        // older value.
        SharedPreferences sp = null;
        if (context != null) {
            sp = context.getSharedPreferences("APP_PREF", Context.MODE_PRIVATE);
        }
        String userStr = null;
        if (sp != null) {
            userStr = sp.getString("user", null);
        }
        if (userStr != null) {
            Gson gson = new Gson();
            selectedUser = gson.fromJson(userStr, new UserResponseTypeToken().getType());
        } else {
            selectedUser = null;
        }

        // Only "m" gets the boy drawable; any other value, including an empty string, gets the
        // girl drawable.
        if (user.getGender().equals("m"))
            Glide.with(context).load(context.getResources().getDrawable(R.drawable.boy)).into(holder.userImage);
        else
            Glide.with(context).load(context.getResources().getDrawable(R.drawable.girl)).into(holder.userImage);

        holder.nameView.setText(user.getName());
        // A TextView with marquee ellipsizing scrolls only while it is selected.
        holder.nameView.setSelected(true);
        // A new listener on each bind captures this row's user, so a recycled holder opens the
        // chat for the user it now shows.
        holder.actionButton.setOnClickListener(new ChatOpenClickListener(this, user));
    }

    @Override
    public final int getItemCount() {
        return users.size();
    }

    public final class CompletedRequestHolder extends RecyclerView.ViewHolder {
        /**
         * Lets click handlers outside the adapter reach users and listener from the holder alone.
         */
        final CompletedRequestAdapter adapter = CompletedRequestAdapter.this;
        public final Button actionButton;
        public final ImageView userImage;
        public final TextView nameView;

        public CompletedRequestHolder(View view) {
            super(view);
            actionButton = view.findViewById(R.id.userAction);
            userImage = view.findViewById(R.id.userImage);
            nameView = view.findViewById(R.id.fullName);
            // This is set once per holder, not per bind. The user is looked up by position at
            // click time, so it stays right after recycling.
            view.findViewById(R.id.userActionRemove).setOnClickListener(new ActionClickListener(this, 0));
        }
    }

    /**
     * Has no methods; it only serves as the type of listener.
     */
    public interface CompletedRequestListener {
    }
}
