package app.follow;

import com.landevex.strangerchat.randomchat.models.Activity;
import com.landevex.strangerchat.randomchat.network.request.FollowRequestReview;

/**
 * Receives the accept or reject chosen on a follow-request row, with the row's adapter position.
 */
public interface FollowRequestListener {
    /**
     * position is the row's adapter position when the choice was made.
     */
    void sendReview(int position, Activity activity, FollowRequestReview review);
}
