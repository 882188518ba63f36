package app.mail;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class ExpandOnCollapseCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final BottomSheetBehavior sheetBehavior;

    // Snaps the sheet back to expanded as soon as the user starts dragging it
    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        if (newState == 1) {
            this.sheetBehavior.setState(3);
        }

    }
    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }

    public ExpandOnCollapseCallback(BottomSheetBehavior sheetBehavior) {
        super();
        this.sheetBehavior = sheetBehavior;
    }

}
