// Stand-in for the Mobile Ads banner view (AdView): a loaded banner is a grey placeholder of the ad size.
package ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    private String adUnitId;
    private BannerSize adSize;

    public BannerView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(BannerSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(RequestParams request) {
        StandInAds.post(() -> {
            if (StandInAds.noFill) {
                return;
            }
            View ad = new View(getContext());
            ad.setBackgroundColor(Color.LTGRAY);
            ad.setContentDescription("Ad " + adUnitId);
            float density = getResources().getDisplayMetrics().density;
            removeAllViews();
            addView(ad, new LayoutParams((int) (adSize.width * density), (int) (adSize.height * density)));
        });
    }
}
