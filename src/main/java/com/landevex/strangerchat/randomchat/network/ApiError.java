package com.landevex.strangerchat.randomchat.network;

/**
 * An error answer of the back end: {"status":n,"message":"..."}; 417 means blocked by admin.
 */
public class ApiError {
    /**
     * An int, so a missing status reads 0, never null.
     */
    private int status;
    private String message;

    public ApiError() {
    }

    public ApiError(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int status() {
        return status;
    }

    public String message() {
        return message;
    }
}
