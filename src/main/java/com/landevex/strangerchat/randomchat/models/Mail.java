package com.landevex.strangerchat.randomchat.models;

/**
 * A mail from one user to another; ids are user ids as text.
 */
public class Mail {
    private String mail_id;
    private String sent_to_id;
    private String text;
    private String sent_from_id;

    public Mail() {
    }

    /**
     * Argument order is id, recipient, text, sender; all are Strings, so swapping sender and
     * recipient still compiles.
     */
    public Mail(String mail_id, String sent_to_id, String text, String sent_from_id) {
        this.mail_id = mail_id;
        this.sent_to_id = sent_to_id;
        this.text = text;
        this.sent_from_id = sent_from_id;
    }

    public String getMail_id() {
        return mail_id;
    }

    public String getSent_from_id() {
        return sent_from_id;
    }

    public String getText() {
        return text;
    }
}
