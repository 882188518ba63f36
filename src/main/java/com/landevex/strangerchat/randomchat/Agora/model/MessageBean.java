package com.landevex.strangerchat.randomchat.Agora.model;

import io.agora.rtm.RtmMessage;

/**
 * One chat message as a list row: the sender's account, the RTM message, whether it is one's own,
 * and the sender's avatar background.
 */
public class MessageBean {
    private final String account;
    private final RtmMessage message;
    private final boolean beSelf;
    /**
     * Not set by the constructor and left mutable, so it reads 0 until setBackground is called.
     */
    private int background;

    public MessageBean(String account, RtmMessage message, boolean beSelf) {
        this.account = account;
        this.message = message;
        this.beSelf = beSelf;
    }

    public String getAccount() {
        return account;
    }

    public RtmMessage getMessage() {
        return message;
    }

    public boolean isBeSelf() {
        return beSelf;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }
}
