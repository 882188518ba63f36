// Stand-in for the Mobile Ads load error (LoadAdError); b is its message.
package ads;

public final class AdLoadError {
    public final String b;

    public AdLoadError(String message) {
        this.b = message;
    }
}
