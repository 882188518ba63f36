/*
 * Keeps a bottom sheet pinned open. Registered on a sheet's behavior, it answers the dragging
 * state by asking that same behavior to expand again, so a drag sends the sheet back to expanded.
 */
package app.mail;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class ExpandOnDragCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final BottomSheetBehavior sheetBehavior;

    // Snaps the sheet back to expanded as soon as the user starts dragging it
    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            this.sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

    }
    /**
     * Slide progress is ignored; only state changes matter.
     */
    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }

    public ExpandOnDragCallback(BottomSheetBehavior sheetBehavior) {
        super();
        this.sheetBehavior = sheetBehavior;
    }

}
