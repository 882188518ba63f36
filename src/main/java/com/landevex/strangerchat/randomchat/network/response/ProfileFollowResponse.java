package com.landevex.strangerchat.randomchat.network.response;

/**
 * Result of a follow toggle: success 0 means nothing changed.
 */
public class ProfileFollowResponse {
    private Integer success;
    private Boolean followed;

    public ProfileFollowResponse() {
    }

    public Integer getSuccess() {
        return success;
    }

    public boolean isFollowed() {
        // A missing followed counts as not followed instead of throwing on unboxing.
        return followed != null && followed;
    }
}
