package com.landevex.strangerchat.randomchat.network.response;

/**
 * Result of sending or cancelling a follow request: whether a request is now pending.
 */
public class ProfileFollowRequestResponse {
    private Boolean follow_request;

    public ProfileFollowRequestResponse() {
    }

    /**
     * Boxed, so this can return null; unboxing it directly can throw.
     */
    public Boolean getFollow_request() {
        return follow_request;
    }
}
