/*
 * Click handler that starts the billing purchase of the "coins_700" product through the sheet's
 * BillingConnector for the sheet's activity.
 */
package app.mail;

import android.view.View;

public final class Coins700ClickListener implements android.view.View.OnClickListener {

    public final BuyCoinsSheet sheet;

    public Coins700ClickListener(BuyCoinsSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View v) {
        sheet.billing.purchase(sheet.activity, "coins_700");
    }
}
