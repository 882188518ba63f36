/*
 * Dispatches a click by an integer type code: type 0 treats the target as a search-result view
 * holder and passes the user at its current position to the adapter's callbacks, and any other
 * type treats the target as a coin sheet and starts a purchase.
 */
package app.ui;

import android.view.View;

import app.home.UserSearchAdapterListener;
import app.mail.BuyCoinsSheet;

public final class ActionClickListener2 implements View.OnClickListener {

    public final int type;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                UserSearchAdapter.UserSearchViewHolder holder = (UserSearchAdapter.UserSearchViewHolder) target;
                // The callbacks field has the empty UserSearchCallbacks type, so the next line
                // casts it to UserSearchAdapterListener to call callActionButton with the user at
                // the holder's position at click time.
                UserSearchAdapter adapter = holder.adapter;
                ((UserSearchAdapterListener) adapter.callbacks).callActionButton(adapter.users.get(holder.getAdapterPosition()));
                break;
            }
            default:
                ((BuyCoinsSheet) target).billing.purchase(((BuyCoinsSheet) target).activity, "coins_1000");
                break;
        }
    }

    public ActionClickListener2(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
