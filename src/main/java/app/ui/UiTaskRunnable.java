package app.ui;

import app.listeners.MembersListCallback;

import java.util.List;

/**
 * Receives the friend chat channel's member list on the UI thread. The screen has no view for the
 * members, so nothing is shown.
 */
public final class UiTaskRunnable implements Runnable {
    public final int kind;
    public final MembersListCallback callback;
    public final List members;

    public UiTaskRunnable(int kind, MembersListCallback callback, List members) {
        this.kind = kind;
        this.callback = callback;
        this.members = members;
    }

    /**
     * It runs on the UI thread, so any work added here must stay short.
     */
    @Override
    public void run() {
    }
}
