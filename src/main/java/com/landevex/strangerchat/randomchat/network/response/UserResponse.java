/*
 * Holds one user as a plain value object: id, user_id and is_private can only be read, while name,
 * gender, image, coins and the two follow flags also have setters so the client can change its
 * copy in place.
 */
package com.landevex.strangerchat.randomchat.network.response;

/**
 * A user as the back end returns it; the is_* flags (0/1) are seen from the signed-in user.
 */
public class UserResponse {
    private Integer id;
    private String user_id;
    private String name;
    private String gender;
    private String image;
    private String coins;
    /**
     * The flags are boxed Integers, so one the response leaves out stays null; unboxing that null,
     * as in getIs_following() == 1, throws a NullPointerException.
     */
    private Integer is_following;
    private Integer is_follow_requested;
    private Integer is_private;

    public UserResponse() {
    }

    public Integer getId() {
        return id;
    }

    /**
     * Reads the user_id text field, which is separate from the numeric id.
     */
    public String getUserId() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /** The coin balance as text (a whole number). */
    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public Integer getIs_following() {
        return is_following;
    }

    public void setIs_following(Integer is_following) {
        this.is_following = is_following;
    }

    public Integer getIs_follow_requested() {
        return is_follow_requested;
    }

    public void setIs_follow_requested(Integer is_follow_requested) {
        this.is_follow_requested = is_follow_requested;
    }

    public Integer getIs_private() {
        return is_private;
    }
}
