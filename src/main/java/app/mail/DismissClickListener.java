/*
 * Click handler that closes its RateAppSheet; RateAppSheet attaches it to the cancel button.
 */
package app.mail;

import android.view.View;

public final class DismissClickListener implements android.view.View.OnClickListener {
    public final RateAppSheet sheet;

    public DismissClickListener(RateAppSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        sheet.dismiss();
    }
}
