package com.landevex.strangerchat.randomchat.models;

/**
 * One past chat match: the user's own profile id and the profile id of the partner.
 */
public class MatchHistory {
    /**
     * profile_id has no getter; only matched_with_id is read back.
     */
    private String profile_id;
    private String matched_with_id;

    public MatchHistory() {
    }

    public MatchHistory(String profile_id, String matched_with_id) {
        this.profile_id = profile_id;
        this.matched_with_id = matched_with_id;
    }

    public String getMatched_with_id() {
        return matched_with_id;
    }
}
