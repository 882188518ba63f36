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
public abstract class FooterLoadingAdapter<T> extends RecyclerView.e_2<RecyclerView.a0_2> {
    /**
     * Whether the footer loading view is being displayed.
     */
    public boolean loading = false;

    /**
     * The items that will be in the list excluding the loading item.
     */
    public final ArrayList<T> items = new ArrayList<>();

    @Override
    public final void g(RecyclerView.a0_2 viewHolder, int i) {
        // The footer row is never bound to an item. The isEmpty check avoids get(i) on an empty
        // list.
        if (!(viewHolder instanceof FooterViewHolder) && !items.isEmpty()) {
            bindItem(viewHolder, items.get(i));
        }
    }

    public abstract void bindItem(RecyclerView.a0_2 viewHolder, T item);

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
            // When the list was empty, d() is called before the insert notice goes out.
            if (count == 0) {
                d();
            }

            items.addAll(added);
            // New items start where the old list ended, so if count was 10 and 5 are added,
            // positions 10 to 14 are announced.
            a.d(count, added.size());

            // The footer goes last: while loading it sits after the old items, at position count
            // plus the new size.
            removeFooter();
        }
    }

    public final void clear() {
        final int count = items.size();
        items.clear();
        a.e(0, count);
    }

    public final void removeFooter() {
        if (loading) {
            // This is taken before loading is cleared, so a() still counts the footer and position
            // is the last index.
            final int position = a() - 1;
            a.e(position, 1);
            loading = false;
        }
    }

    /**
     * loading is set first so that a() includes the footer and a() - 1 is the new last slot.
     */
    public final void addFooter() {
        if (!loading) {
            loading = true;
            final int position = a() - 1;
            a.d(position, 1);
        }
    }

    @Override
    public final int a() {
        final int count = items.size();
        // With 4 items and loading set this returns 5, and the footer sits at index 4.
        return loading ? count + 1 : count;
    }

    @Override
    public int c(int position) {
        // Type 1 is the footer and type 0 an item; h() depends on these same values.
        return (loading && position == a() - 1) ? 1 : 0;
    }

    @Override
    public final RecyclerView.a0_2 h(
            RecyclerView parent, int viewType) {
        final Context context = parent.getContext();
        if (viewType == 1) {
            final View view = LayoutInflater.from(context)
                    .inflate(R.layout.footer_view, parent, false);
            return new FooterViewHolder(view);
        }
        return createItemViewHolder(parent);
    }

    /**
     * Creates a view holder that will be used for items supplied to the adapter.
     */
    public abstract RecyclerView.a0_2 createItemViewHolder(RecyclerView parent);

    public static final class FooterViewHolder extends RecyclerView.a0_2 {
        public FooterViewHolder(@NonNull View view) {
            super(view);
            ProgressBar spinningIcon = view.findViewById(R.id.loading_progress_bar);
            Context context = view.getContext();
            spinningIcon.getIndeterminateDrawable().setColorFilter(e0.a_2.getColor(
                    context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            final int position = c();

            // Only on an even position and inside a staggered grid does the footer get
            // layoutParams.f set.
            if ((position % 2 == 0) && view.getLayoutParams() instanceof StaggeredGridLayoutManager.c_2) {
                StaggeredGridLayoutManager.c_2 layoutParams =
                        (StaggeredGridLayoutManager.c_2) view.getLayoutParams();
                layoutParams.f = true;
            }
        }
    }
}
