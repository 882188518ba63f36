package app.input;

import android.widget.EditText;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * A bottom sheet with one text input; reset() clears what the input shows besides its text.
 */
public class InputSheet extends BottomSheetDialogFragment {
    public EditText input;

    public void reset() {
        // Only the error is cleared; the input's text stays.
        input.setError(null);
    }
}
