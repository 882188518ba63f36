package app.base;

/** A target that handles a forwarded click. */
public interface ActivityCallback {
    /**
     * Takes no arguments; the implementer decides what the click does.
     */
    void handleClick();
}
