/*
 * Submit handler for RateAppSheet that branches on the stored rating: no rating shows a required
 * toast, 4 stars or more opens the app's store listing, and lower ratings first reveal a review
 * step and then require non-empty review text. "RateSwitch" is saved as true and the sheet
 * dismissed only when a path runs to the end.
 */
package app.mail;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.landevex.strangerchat.randomchat.R;

public final class RateSubmitListener implements android.view.View.OnClickListener {
    public final RateAppSheet sheet;

    public RateSubmitListener(RateAppSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        if (sheet.rating <= 0.0f) {
            Toast.makeText(sheet.activity, sheet.getResources().getString(R.string.rate_app_required), Toast.LENGTH_SHORT).show();
            return;
        }
        // A rating of 4.5 takes the store path. The market: link opens a store app, and if no app
        // handles it, the https listing is opened instead.
        if (sheet.rating >= 4.0f) {
            String packageName = sheet.activity.getPackageName();
            try {
                sheet.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                sheet.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        } else {
            // The first submit with a low rating hides reviewSection, shows the spinner and posts
            // ShowReviewRunnable after 500 ms on the current thread's looper, then returns without
            // saving; with 3 stars the user has to tap again after the review step appears.
            if (!sheet.reviewShown) {
                sheet.reviewSection.setVisibility(View.GONE);
                sheet.progressBar.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new ShowReviewRunnable(this), 500);
                return;
            } else {
                // The review text is trimmed, so input made only of whitespace counts as empty.
                if (sheet.rating < 4.0f && sheet.reviewEdit.getText().toString().trim().isEmpty()) {
                    sheet.reviewEdit.setError(sheet.getResources().getString(R.string.required));
                    return;
                }
            }
        }
        sheet.prefs.putBoolean("RateSwitch", true);
        sheet.dismiss();
    }
}
