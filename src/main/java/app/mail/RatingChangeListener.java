package app.mail;

import rating.RatingBarBase;

public final class RatingChangeListener implements RatingBarBase.ChangeListener {
    public final RateAppSheet sheet;

    public RatingChangeListener(RateAppSheet sheet) {
        this.sheet = sheet;
    }
}
