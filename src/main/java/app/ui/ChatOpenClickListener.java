/*
 * Opens FriendMessageActivity in chat mode for the row's user. That user's id goes in
 * "targetName", and the adapter's selectedUser id goes in "userId".
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.landevex.strangerchat.randomchat.FriendMessageActivity;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;

public final class ChatOpenClickListener implements View.OnClickListener {
    public final UserResponse user;
    public final CompletedRequestAdapter adapter;
    
    public ChatOpenClickListener(@NonNull final CompletedRequestAdapter adapter,
                                 @NonNull final UserResponse user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, FriendMessageActivity.class);
        intent.putExtra("chatMode", true);
        intent.putExtra("targetName", user.getUserId());
        // selectedUser is parsed again on every bind from the "user" entry in APP_PREF, so this is
        // whatever user was stored at the last bind.
        intent.putExtra("userId", adapter.selectedUser.getUserId());

        adapter.context.startActivity(intent);
    }
}
