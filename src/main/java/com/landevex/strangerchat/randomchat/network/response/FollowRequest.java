package com.landevex.strangerchat.randomchat.network.response;

/**
 * A pending follow request to the signed-in user.
 */
public class FollowRequest {
    /**
     * Integer, not int: a missing id reads null, and unboxing it would throw.
     */
    private Integer id;
    private UserResponse requested_by;

    public FollowRequest() {
    }

    public Integer getId() {
        return id;
    }

    public UserResponse getRequested_by() {
        return requested_by;
    }
}
