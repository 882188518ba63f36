// Stand-in for the Mobile Ads banner size (AdSize), in dp.
package ads;

public final class BannerSize {
    final int width;
    final int height;
    public boolean adaptive;

    public BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
