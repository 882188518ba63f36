/*
 * Click handler that dispatches on an integer action code: code 0 treats the owner as a
 * BuyCoinsSheet and starts the billing purchase of "coins_60", and any other code does nothing.
 */
package app.mail;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.landevex.strangerchat.randomchat.R;
import com.google.android.material.datepicker.MaterialDatePicker;


public final class ActionClickListener implements android.view.View.OnClickListener {

    public final int action;
    public final Object owner;

    public ActionClickListener(Object owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Only action 0 has a case; the cast requires the owner to be a BuyCoinsSheet.
        switch (action) {
            case 0: {
                BuyCoinsSheet sheet = (BuyCoinsSheet) owner;
                sheet.billing.purchase(sheet.activity, "coins_60");
            }
            break;
        }
    }
}
