package app.mail;

import android.view.View;

/**
 * Runs after the short spinner of a low rating: shows the review box and the buttons again, and
 * marks the review as shown so the next submit needs its text.
 */
public final class ShowReviewRunnable implements Runnable {
    public final RateSubmitListener listener;

    public ShowReviewRunnable(RateSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The sheet's views are reached through the listener that posted this runnable.
        RateAppSheet sheet = listener.sheet;
        // The spinner is hidden before the review box is shown again.
        sheet.progressBar.setVisibility(View.GONE);
        sheet.reviewEdit.setVisibility(View.VISIBLE);
        sheet.reviewSection.setVisibility(View.VISIBLE);
        sheet.reviewShown = true;
    }
}
