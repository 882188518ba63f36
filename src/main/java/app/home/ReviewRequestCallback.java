/*
 * Finishes one follow-request review. When the reply arrives it clears the row's busy flag, finds
 * the row again by its Activity and redraws it, and on success also removes the row from the list.
 * The list and the empty view are then shown or hidden according to the rows that remain. Nothing
 * happens once the fragment has been detached.
 */
package app.home;

import android.view.View;

import app.home.PendingRequestsFragment.RequestActionListener;

import com.landevex.strangerchat.randomchat.models.Activity;
import com.landevex.strangerchat.randomchat.network.response.ProfileFollowRequestReviewResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the reply to a review of one follow request, whose row is looked up again on reply.
 */
public final class ReviewRequestCallback implements Callback<ProfileFollowRequestReviewResponse> {
    /**
     * The path back to the fragment whose adapter, views and context are used when the reply
     * arrives.
     */
    public final RequestActionListener owner;
    /**
     * The row's item, found again with indexOf rather than by its stored position.
     */
    public final Activity activity;
    /**
     * The row's position when the request was sent; rows above it may have gone since.
     */
    public final int position;

    public ReviewRequestCallback(RequestActionListener owner, Activity activity, int position) {
        this.owner = owner;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onResponse(Call<ProfileFollowRequestReviewResponse> call, Response<ProfileFollowRequestReviewResponse> response) {
        // A null context means the fragment has been detached, so the views are left alone.
        if (owner.getFragment().context != null) {
            activity.setInProgress(false);
            // Gone from the list (a refresh rebuilt it): nothing to update.
            int index = owner.getFragment().adapter.items.indexOf(activity);
            if (index < 0) return;
            owner.getFragment().adapter.notifyItemChanged(index);
            // A successful review removes the row; for example, removing the only pending request
            // leaves an empty list, and the empty view shows.
            if (response.isSuccessful()) {
                owner.getFragment().adapter.removeActivity(index);
            }
            owner.getFragment().recyclerView.setVisibility(owner.getFragment().adapter.items.isEmpty() ? View.GONE : View.VISIBLE);
            owner.getFragment().emptyContainer.setVisibility(owner.getFragment().adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onFailure(Call<ProfileFollowRequestReviewResponse> call, Throwable t) {
        if (owner.getFragment().context != null) {
            // On failure the row stays in the list, with only its busy flag cleared.
            activity.setInProgress(false);
            int index = owner.getFragment().adapter.items.indexOf(activity);
            if (index < 0) return;
            owner.getFragment().adapter.notifyItemChanged(index);
            owner.getFragment().recyclerView.setVisibility(owner.getFragment().adapter.items.isEmpty() ? View.GONE : View.VISIBLE);
            owner.getFragment().emptyContainer.setVisibility(owner.getFragment().adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
