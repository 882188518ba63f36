/*
 * Handles clicks by an integer type code: for type 0 the target is a search-result holder, and the
 * user at its current position is looked up with no further action taken. For any other type the
 * target is an ActivityCallback, and its handleClick runs.
 */
package app.ui;

import android.view.View;

import com.landevex.strangerchat.randomchat.network.response.UserResponse;

import app.base.ActivityCallback;

public final class SearchResultClickListener implements View.OnClickListener {

    public final int type;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                UserSearchAdapter.UserSearchViewHolder holder = (UserSearchAdapter.UserSearchViewHolder) target;
                UserSearchAdapter adapter = holder.adapter;
                UserResponse user = adapter.users.get(holder.getAdapterPosition());
                break;
            }
            default:
                ((ActivityCallback) target).handleClick();
                break;
        }
    }

    /**
     * The constructor takes the target first and the type second, the reverse of the field order.
     */
    public SearchResultClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
