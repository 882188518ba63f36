package com.landevex.strangerchat.randomchat.network.request;

/**
 * Body of the follow-request review call: true accepts the request, false rejects it.
 */
public class FollowRequestReview {
    /**
     * A primitive, so the body always carries accept, true or false.
     */
    private boolean accept;

    public FollowRequestReview(boolean accept) {
        this.accept = accept;
    }
}
