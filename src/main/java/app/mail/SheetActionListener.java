/*
 * Click handler shared by two sheets and chosen by action code: 0 starts the "coins_40" purchase
 * on a BuyCoinsSheet, and any other code closes a SendMailFragment and shows a new one with the
 * same ids.
 */
package app.mail;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public final class SheetActionListener implements android.view.View.OnClickListener {

    public final int action;
    public final BottomSheetDialogFragment owner;

    public SheetActionListener(BottomSheetDialogFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                BuyCoinsSheet sheet = (BuyCoinsSheet) owner;
                sheet.billing.purchase(sheet.activity, "coins_40");
            }
            break;
            default: {
                // Here the owner must be a SendMailFragment. The replacement gets the same target
                // and current ids under "userId" and "currentId", is non-cancelable, and is shown
                // through the old sheet's parent fragment manager.
                SendMailFragment sheet = (SendMailFragment) owner;
                sheet.dismiss();
                Bundle userBundle = new Bundle();
                userBundle.putString("userId", sheet.targetUserId);
                userBundle.putString("currentId", sheet.currentUserId);
                SendMailFragment fragment = new SendMailFragment();
                fragment.setCancelable(false);
                fragment.setArguments(userBundle);
                fragment.show(sheet.getParentFragmentManager(), "ModalBottomSheet");
            }
            break;
        }
    }
}
