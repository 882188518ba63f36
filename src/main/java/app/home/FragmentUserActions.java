/*
 * Adapter listener that only carries its RequestsFragment, so callbacks can reach the fragment's
 * list and reload it.
 */
package app.home;

import app.ui.CompletedRequestAdapter;

public final class FragmentUserActions implements CompletedRequestAdapter.CompletedRequestListener {
    public final RequestsFragment fragment;

    public FragmentUserActions(RequestsFragment fragment) {
        this.fragment = fragment;
    }
}
