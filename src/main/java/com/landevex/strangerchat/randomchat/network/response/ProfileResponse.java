package com.landevex.strangerchat.randomchat.network.response;

/**
 * A user's profile; the same members as UserResponse, so it is stored as the user.
 */
public class ProfileResponse extends UserResponse {
    /**
     * Adds no members, so every parsed field comes from UserResponse.
     */
    public ProfileResponse() {
    }
}
