// Stand-in for the Mobile Ads full-screen content callback (FullScreenContentCallback).
package ads;

public abstract class FullScreenCallback {
    public void onAdDismissed() {
    }

    public void onAdFailedToShow(ErrorInfo error) {
    }

    public void onAdShown() {
    }
}
