// Stand-in for the Mobile Ads request (AdRequest) and its builder.
package ads;

public final class RequestParams {
    public RequestParams(Builder builder) {
    }

    public static final class Builder {
    }
}
