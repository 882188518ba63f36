/*
 * Implements AdShowCallback with an empty onComplete, so nothing follows the ad step.
 */
package com.landevex.strangerchat.randomchat;

public final class EmptyReadyCallback implements MyApplication.AdShowCallback {
    @Override
    public final void onComplete() {
    }
}
