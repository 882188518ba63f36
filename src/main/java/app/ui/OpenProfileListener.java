/*
 * On a tap, opens ViewUserProfileActivity for the matched user. The id is passed as a string in
 * the extra "UserResponseId".
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.landevex.strangerchat.randomchat.ViewUserProfileActivity;
import com.landevex.strangerchat.randomchat.models.MatchHistory;

public final class OpenProfileListener implements View.OnClickListener {
    public final MatchHistoryAdapter adapter;
    public final MatchHistory match;

    public OpenProfileListener(@NonNull final MatchHistoryAdapter adapter,
                               @NonNull final MatchHistory match) {
        this.adapter = adapter;
        this.match = match;
    }

    @Override
    public void onClick(View view) {
        Context context = adapter.context;
        // Converted the same way as the row tag in MatchHistoryAdapter.bindItem, so for example 42
        // becomes "42".
        String userId = String.valueOf(match.getMatched_with_id());
        Intent intent = new Intent(context, ViewUserProfileActivity.class);
        intent.putExtra("UserResponseId", userId);
        context.startActivity(intent);
    }
}
