package app.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.landevex.strangerchat.randomchat.R;

import java.util.ArrayList;

/**
 * An adapter that supports pagination, meaning the list can load additional
 * items while putting a loading view at the end of the list to represent a loading state.
 *
 * @param <T> the type of items that will be used by the items part of the list.
 */
public abstract class FooterLoadingAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Whether the footer loading view is being displayed.
     */
    public boolean loading = false;

    /**
     * The items that will be in the list excluding the loading item.
     */
    public final ArrayList<T> items = new ArrayList<>();

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The footer row is never bound to an item. The isEmpty check avoids get(i) on an empty
        // list.
        if (!(viewHolder instanceof FooterViewHolder) && !items.isEmpty()) {
            bindItem(viewHolder, items.get(position));
        }
    }

    public abstract void bindItem(RecyclerView.ViewHolder viewHolder, T item);

    /**
     * A null or empty page means there is nothing more to load, so only the footer is removed.
     */
    public final void addItems(final ArrayList<T> added) {
        boolean isAddedInvalid = false;
        if (added == null || added.size() == 0) {
            removeFooter();
            isAddedInvalid = true;
        }

        if (!isAddedInvalid) {
            final int count = items.size();
            // When the list was empty, notifyDataSetChanged() is called before the insert notice goes out.
            if (count == 0) {
                notifyDataSetChanged();
            }

            items.addAll(added);
            // New items start where the old list ended, so if count was 10 and 5 are added,
            // positions 10 to 14 are announced.
            notifyItemRangeInserted(count, added.size());

            // The footer goes last: while loading it sits after the old items, at position count
            // plus the new size.
            removeFooter();
        }
    }

    public final void clear() {
        final int count = items.size();
        items.clear();
        notifyItemRangeRemoved(0, count);
    }

    public final void removeFooter() {
        if (loading) {
            // This is taken before loading is cleared, so getItemCount() still counts the footer and position
            // is the last index.
            final int position = getItemCount() - 1;
            notifyItemRangeRemoved(position, 1);
            loading = false;
        }
    }

    /**
     * loading is set first so that getItemCount() includes the footer and getItemCount() - 1 is the new last slot.
     */
    public final void addFooter() {
        if (!loading) {
            loading = true;
            final int position = getItemCount() - 1;
            notifyItemRangeInserted(position, 1);
        }
    }

    @Override
    public final int getItemCount() {
        final int count = items.size();
        // With 4 items and loading set this returns 5, and the footer sits at index 4.
        return loading ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the footer and type 0 an item; onCreateViewHolder() depends on these same values.
        return (loading && position == getItemCount() - 1) ? 1 : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(
            android.view.ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        if (viewType == 1) {
            final View view = LayoutInflater.from(context)
                    .inflate(R.layout.footer_view, parent, false);
            return new FooterViewHolder(view);
        }
        return createItemViewHolder((RecyclerView) parent);
    }

    /**
     * Creates a view holder that will be used for items supplied to the adapter.
     */
    public abstract RecyclerView.ViewHolder createItemViewHolder(RecyclerView parent);

    public static final class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(@NonNull View view) {
            super(view);
            ProgressBar spinningIcon = view.findViewById(R.id.loading_progress_bar);
            Context context = view.getContext();
            spinningIcon.getIndeterminateDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(
                    context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

            // Inside a staggered grid the footer gets its layout params set to full span (the
            // position is not known yet here, so it cannot decide this).
            if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams =
                        (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                layoutParams.setFullSpan(true);
            }
        }
    }
}
