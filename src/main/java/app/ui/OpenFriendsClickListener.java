/*
 * Starts FriendsActivity with no extras, using the context of the PersonalChatAdapter it was built
 * with; that adapter attaches one to each row's manage icon.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.landevex.strangerchat.randomchat.FriendsActivity;

public final class OpenFriendsClickListener implements View.OnClickListener {
    public final PersonalChatAdapter adapter;

    public OpenFriendsClickListener(PersonalChatAdapter personalChatAdapter) {
        adapter = personalChatAdapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, FriendsActivity.class);
        adapter.context.startActivity(intent);
    }
}
