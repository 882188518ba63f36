package com.landevex.strangerchat.randomchat.models;

import com.landevex.strangerchat.randomchat.network.response.FollowRequest;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;

/**
 * One row of the activity list: an event about the user (user_profile_id is the other user) or,
 * built on the client, a pending follow request.
 */
public class Activity {
    private UserResponse user_profile_id;
    /**
     * Both transient fields are skipped by Java serialization; followRequest is set only by the
     * second constructor, which leaves user_profile_id null.
     */
    private transient FollowRequest followRequest;
    private transient boolean inProgress;

    public Activity() {
    }

    public Activity(FollowRequest followRequest) {
        this.followRequest = followRequest;
    }

    public UserResponse getUser_profile_id() {
        return user_profile_id;
    }

    public FollowRequest getFollowRequest() {
        return followRequest;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }
}
