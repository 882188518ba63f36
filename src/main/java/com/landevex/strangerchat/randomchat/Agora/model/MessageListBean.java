package com.landevex.strangerchat.randomchat.Agora.model;

import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.List;

import session.AppSession;

/**
 * The messages of one conversation, keyed by the other account.
 */
public class MessageListBean {
    private final String accountOther;
    private List<MessageBean> messageBeanList;

    public MessageListBean(String account, List<MessageBean> list) {
        this.accountOther = account;
        // Copies the list, so later changes to the caller's list do not reach this one.
        this.messageBeanList = new ArrayList<>(list);
    }

    /** The messages from the account that the session kept while no chat was open. */
    public MessageListBean(String account, AppSession session) {
        this.accountOther = account;
        this.messageBeanList = new ArrayList<>();
        // Only reads the pool and leaves the entry in place; an unknown sender gives an empty
        // list.
        List<RtmMessage> pooled = session.messagePool.messages.get(account);
        if (pooled != null) {
            for (RtmMessage message : pooled) {
                messageBeanList.add(new MessageBean(account, message, false));
            }
        }
    }

    public String getAccountOther() {
        return accountOther;
    }

    public List<MessageBean> getMessageBeanList() {
        return messageBeanList;
    }

    public void setMessageBeanList(List<MessageBean> messageBeanList) {
        // Keeps the given list itself, not a copy, unlike the constructor.
        this.messageBeanList = messageBeanList;
    }
}
