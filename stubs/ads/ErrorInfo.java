// Stand-in for the Mobile Ads show error (AdError); b is its message.
package ads;

public final class ErrorInfo {
    public final String b;

    public ErrorInfo(String message) {
        this.b = message;
    }
}
