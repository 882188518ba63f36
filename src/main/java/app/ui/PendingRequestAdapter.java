/*
 * Shows Activity rows in a footer-loading list, where a row carrying a follow request shows the
 * requester with accept and reject buttons and any other row shows the profile's name and gender.
 * Accept and reject each build a FollowRequestReview and hand the row's position and Activity to
 * the FollowRequestListener given at construction. prependItems and removeActivity change the
 * inherited items list and report the changed range to the RecyclerView.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.models.Activity;
import com.landevex.strangerchat.randomchat.network.request.FollowRequestReview;

import app.api.ApiClient;
import app.api.ApiService;
import app.follow.FollowRequestListener;
import app.home.PendingRequestsFragment.RequestActionListener;

import java.util.ArrayList;

public final class PendingRequestAdapter extends FooterLoadingAdapter<Activity> {

    public final Context context;
    public final ApiService api;
    public final FollowRequestListener listener;

    public PendingRequestAdapter(Context context, RequestActionListener requestActionListener) {
        this.context = context;
        api = ApiClient.getInstance().getService();
        if (context != null)
            context.getSharedPreferences("APP_PREF", Context.MODE_PRIVATE);
        // This assignment compiles because RequestActionListener is a FollowRequestListener, and
        // every sendReview call goes to this object.
        listener = requestActionListener;
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder viewHolder, Activity activity) {
        PendingViewHolder holder = (PendingViewHolder) viewHolder;

        // Only follow-request rows show the buttons, and visibility is set on every bind because
        // recycled holders move between both kinds of row.
        holder.actionLayout.setVisibility(activity.getFollowRequest() == null? View.GONE : View.VISIBLE);

        if(activity.getFollowRequest() == null){
            holder.status.setText(activity.getUser_profile_id().getName() + " | " + activity.getUser_profile_id().getGender());
            // Any gender other than exactly "m" gets the girl drawable, and because equals is
            // called on the gender it must not be null.
            if(!activity.getUser_profile_id().getGender().equals("m")) {
                Glide.with(context).load(context.getResources().getDrawable(R.drawable.girl)).into(holder.image);
            } else {
                Glide.with(context).load(context.getResources().getDrawable(R.drawable.boy)).into(holder.image);
            }
        } else {
            // Follow-request rows show only the requester's name, with no gender text, but still
            // choose the image by the requester's gender.
            holder.status.setText(activity.getFollowRequest().getRequested_by().getName());
            if(!activity.getFollowRequest().getRequested_by().getGender().equals("m")) {
                Glide.with(context).load(context.getResources().getDrawable(R.drawable.girl)).into(holder.image);
            } else {
                Glide.with(context).load(context.getResources().getDrawable(R.drawable.boy)).into(holder.image);
            }
        }
    }

    /**
     * Puts rows in front of the list (the follow requests above the paged activities).
     */
    public final void prependItems(ArrayList<Activity> added) {
        // Inserting at index 0 shifts every existing row down by added.size(); for example, adding
        // 2 rows to 5 moves old row 0 to index 2.
        items.addAll(0, added);
        notifyItemRangeInserted(0, added.size());
    }

    public final void removeActivity(int position) {
        // position must be a current index in items; later rows move up by one, and
        // notifyItemRemoved reports this so visible holders update their positions.
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(RecyclerView parent) {
        return new PendingViewHolder(
                LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.item_pending_request, parent, false)
        );
    }

    public final class PendingViewHolder extends RecyclerView.ViewHolder {

        public final ImageView image;
        public final TextView status;
        public final LinearLayout actionLayout;

        public final void sendReview(FollowRequestReview followRequestReview) {
            // The position is read at click time so it reflects inserts and removals since
            // binding; NO_POSITION means the holder is detached or awaiting layout, and the click
            // is dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            PendingRequestAdapter adapter = getAdapter();
            FollowRequestListener listener = adapter.listener;
            Activity activity = adapter.items.get(position);
            // The position passed here is the index removeActivity expects, so the listener can
            // use it to drop the row.
            listener.sendReview(position, activity, followRequestReview);
        }

        public PendingViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.list_item_notification_desc_img);
            status = view.findViewById(R.id.list_item_notification_status);
            actionLayout = view.findViewById(R.id.followAction);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // the item itself triggers no action
                        PendingRequestAdapter adapter = getAdapter();
                        FollowRequestListener listener = adapter.listener;
                        Activity activity = adapter.items.get(position);
                    }
                }
            });
            view.findViewById(R.id.followActionAccept).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // true marks an accept and false a reject; both go through sendReview above.
                    FollowRequestReview review = new FollowRequestReview(true);
                    sendReview(review);
                }
            });
            view.findViewById(R.id.followActionReject).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FollowRequestReview review = new FollowRequestReview(false);
                    sendReview(review);
                }
            });
        }

        /**
         * Returns the enclosing adapter, which this inner holder reaches through its implicit
         * outer reference.
         */
        final PendingRequestAdapter getAdapter() {
            return PendingRequestAdapter.this;
        }
    }
}
