package app.home;

import android.os.Bundle;

import androidx.fragment.app.n_2;
import androidx.recyclerview.widget.RecyclerView;

import helper.ActivityHelper;

/**
 * Base fragment that holds a recyclerView field for subclasses to set.
 */
public class RecyclerFragment extends n_2 {

    public RecyclerView recyclerView;

    @Override
    public final void y(Bundle bundle) {
        super.y(bundle);
        l();
        new ActivityHelper(l());
        n();
    }
}
