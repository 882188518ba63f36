package com.landevex.strangerchat.randomchat.network.response;

import java.util.ArrayList;

/**
 * One page of a list; pages count from 1 and an empty page ends the list.
 */
public class BaseListModel<T> {
    private ArrayList<T> data;

    public BaseListModel() {
    }

    /**
     * Not initialized here, so it stays null unless it is filled from an answer.
     */
    public ArrayList<T> getData() {
        return data;
    }
}
