/*
 * Runs one of three click actions chosen by actionType, casting target to the type that action
 * needs. Code 0 ends a follow relation for a row of CompletedRequestAdapter: it cancels a pending
 * request or unfollows. Code 1 starts a coin purchase from a BuyCoinsSheet. Any other code clears
 * and resets an InputSheet.
 */
package app.ui;

import android.text.Editable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.landevex.strangerchat.randomchat.network.response.UserResponse;

import app.home.FollowCallback;
import app.home.CancelRequestCallback;
import app.home.FragmentUserActions;
import app.home.RequestsFragment;
import app.input.InputSheet;
import app.mail.BuyCoinsSheet;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Must match actionType: a CompletedRequestHolder for 0, a BuyCoinsSheet for 1, an InputSheet
     * for anything else; otherwise the cast in onClick throws ClassCastException.
     */
    public final Object target;
    public final int actionType;

    public ActionClickListener(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            case 0:
                final CompletedRequestAdapter.CompletedRequestHolder holder =
                        (CompletedRequestAdapter.CompletedRequestHolder) target;
                // A row already being removed has no position; a second tap on it does nothing.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    break;
                }
                // The holder's current position is used, not the one it had when bound, so a
                // recycled row acts on the user it shows now.
                final UserResponse user = holder.adapter.users.get(holder.getAdapterPosition());
                final FragmentUserActions listener = (FragmentUserActions) holder.adapter.listener;
                final RequestsFragment fragment = listener.fragment;
                // A pending request is cancelled only when the user is not followed and the
                // account is private. For example, is_following 0 and is_private 1 gives
                // cancelRequest, while is_following 1 always gives unfollow.
                if (user.getIs_following() != 1 && user.getIs_private().intValue() != 0) {
                    fragment.apiService.cancelRequest(fragment.userPrefs.getString("api key", null), user.getId().toString())
                            .enqueue(new CancelRequestCallback(listener));
                } else {
                    fragment.apiService.unfollow(fragment.userPrefs.getString("api key", null), user.getId().toString())
                            .enqueue(new FollowCallback(listener, user));
                }
                break;
            case 1:
                BuyCoinsSheet sheet = ((BuyCoinsSheet) target);
                // Buys the product id "coins_350" through the sheet's activity.
                sheet.billing.purchase(sheet.activity, "coins_350");
                break;
            default:
                InputSheet inputSheet = (InputSheet) target;
                // With no input view, nothing is cleared and reset() is not called.
                if (inputSheet.input != null) {
                    Editable editable = inputSheet.input.getText();
                    if (editable != null) editable.clear();
                    inputSheet.reset();
                }
                break;
        }
    }
}
