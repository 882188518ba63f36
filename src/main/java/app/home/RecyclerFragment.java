/*
 * Base fragment that holds the RecyclerView field subclasses assign, and builds a Navigator for
 * the host activity in onCreate, which subclasses cannot override because it is final.
 */
package app.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Navigator;

public class RecyclerFragment extends Fragment {

    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getActivity();
        new Navigator(getActivity());
        getContext();
    }
}
