package app.mail;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.landevex.strangerchat.randomchat.R;
import com.google.android.material.datepicker.MaterialDatePicker;

import textinput.PasswordToggleDelegate;

public final class ActionClickListener implements android.view.View.OnClickListener {

    public final int action;
    public final Object owner;

    public ActionClickListener(Object owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;

        switch (action) {
            case 0: {
                BuyCoinsSheet sheetInstance = (BuyCoinsSheet) owner;
                sheetInstance.billing.purchase(sheetInstance.activity, "coins_60");
            }
            break;
            case 1: {
                MaterialDatePicker mDatePickerDialogFragment = (MaterialDatePicker) owner;
                mDatePickerDialogFragment.L0.setEnabled(mDatePickerDialogFragment.d0().r());
                mDatePickerDialogFragment.J0.toggle();
                mDatePickerDialogFragment.C0 = mDatePickerDialogFragment.C0 == 1 ? 0 : 1;
                String contentDescription;
                int toggledMode = mDatePickerDialogFragment.C0;
                if (toggledMode == 1)
                    contentDescription = mDatePickerDialogFragment.J0.getContext().getString(R.string.mtrl_picker_toggle_to_calendar_input_mode);
                else
                    contentDescription = mDatePickerDialogFragment.J0.getContext().getString(R.string.mtrl_picker_toggle_to_text_input_mode);
                mDatePickerDialogFragment.J0.setContentDescription(contentDescription);
                mDatePickerDialogFragment.h0();
            }
            break;
            default: {
                // Toggles password masking and keeps the cursor where it was
                PasswordToggleDelegate outer = (PasswordToggleDelegate) owner;
                TextView editText = outer.editText;
                if (editText != null) {
                    int cursorPosition = editText.getSelectionEnd();
                    TextView nestedEditText = outer.editText;
                    boolean isPasswordMasked = (nestedEditText != null) &&
                        (nestedEditText.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
                    PasswordTransformationMethod method;
                    if (!isPasswordMasked)
                        method = PasswordTransformationMethod.getInstance();
                    else method = null;
                    outer.editText.setTransformationMethod(method);
                    if (cursorPosition >= 0)
                        outer.editText.setSelection(cursorPosition);
                    outer.refreshIconState();
                }
            }
            break;
        }
    }
}
