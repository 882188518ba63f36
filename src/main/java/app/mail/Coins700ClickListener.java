package app.mail;

import android.view.View;

public final class Coins700ClickListener implements android.view.View.OnClickListener {

    public final BuyCoinsSheet sheet1;

    public Coins700ClickListener(BuyCoinsSheet sheet) {
        this.sheet1 = sheet;
    }

    @Override
    public final void onClick(View v1) {
        sheet1.billing.purchase(sheet1.activity, "coins_700");
    }
}
