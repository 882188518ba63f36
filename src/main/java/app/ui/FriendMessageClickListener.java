/*
 * Opens FriendMessageActivity in chat mode for one user in the personal chat list, passing that
 * user's id as targetName and the signed-in user's id as userId.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.landevex.strangerchat.randomchat.FriendMessageActivity;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;

public final class FriendMessageClickListener implements View.OnClickListener {
    public final UserResponse user;
    public final PersonalChatAdapter adapter;

    public FriendMessageClickListener(PersonalChatAdapter personalChatAdapter, UserResponse userResponse) {
        adapter = personalChatAdapter;
        user = userResponse;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, FriendMessageActivity.class);
        intent.putExtra("chatMode", true);
        intent.putExtra("targetName", user.getUserId());
        // currentUser is whatever PersonalChatAdapter loaded from preferences during its latest
        // bind, not a value fixed at construction.
        intent.putExtra("userId", adapter.currentUser.getUserId());
        adapter.context.startActivity(intent);
    }
}
