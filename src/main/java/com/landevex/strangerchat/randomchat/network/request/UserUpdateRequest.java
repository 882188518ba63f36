/*
 * Carries the values of a user create or update call; all nine are fixed by the constructor and
 * nothing in the class reads them back.
 */
package com.landevex.strangerchat.randomchat.network.request;

/**
 * Body of the create/update user call; coins is the new balance the client has worked out.
 */
public class UserUpdateRequest {
    private String gender;
    private String name;
    private String image;
    private String external_id;
    private boolean option1;
    private boolean option2;
    private boolean option3;
    private int option4;
    /**
     * Text rather than a number, in the same form UserResponse uses for the balance.
     */
    private String coins;

    public UserUpdateRequest(String gender, String name, String image, String external_id, boolean option1,
                             boolean option2, boolean option3, int option4, String coins) {
        this.gender = gender;
        this.name = name;
        this.image = image;
        this.external_id = external_id;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
        this.coins = coins;
    }
}
