package com.landevex.strangerchat.randomchat.network.response;

/**
 * Result of accepting or rejecting a follow request.
 */
public class ProfileFollowRequestReviewResponse {
    /**
     * Not set by the constructor, so it is null until it is filled from an answer.
     */
    private Integer success;

    public ProfileFollowRequestReviewResponse() {
    }
}
