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
    public final void onClick(View v1) {
        int action = this.action;

        switch (action) {
            case 0: {
                BuyCoinsSheet sheetInstance = (BuyCoinsSheet) owner;
                sheetInstance.billing.purchase(sheetInstance.activity, "coins_40");
            }
            break;
            default: {
                SendMailFragment sheetInstance = (SendMailFragment) owner;
                int DEFAULT_STATE = SendMailFragment.DEFAULT_STATE;
                sheetInstance.dismiss();
                Bundle userBundle = new Bundle();
                userBundle.putString("userId", sheetInstance.targetUserId);
                userBundle.putString("currentId", sheetInstance.currentUserId);
                SendMailFragment fragment = new SendMailFragment();
                fragment.setCancelable(false);
                fragment.setArguments(userBundle);
                fragment.show(sheetInstance.getParentFragmentManager(), "ModalBottomSheet");
            }
            break;
        }
    }
}
