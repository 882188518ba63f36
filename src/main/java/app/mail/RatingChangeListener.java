/*
 * Rating bar listener that stores every new rating into RateAppSheet.rating, whether or not the
 * change came from the user.
 */
package app.mail;

import com.willy.ratingbar.BaseRatingBar;

public final class RatingChangeListener implements BaseRatingBar.OnRatingChangeListener {
    public final RateAppSheet sheet;

    public RatingChangeListener(RateAppSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
        sheet.rating = rating;
    }
}
