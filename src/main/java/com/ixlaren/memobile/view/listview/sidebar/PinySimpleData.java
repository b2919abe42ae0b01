package com.ixlaren.memobile.view.listview.sidebar;

import java.io.Serializable;

/**
 * A row of a letter-indexed list: its text and the letter it sorts under ("A".."Z" or "#").
 */
public class PinySimpleData implements Serializable {

    private String text;
    private String sortLetters;

    public PinySimpleData() {
    }

    public PinySimpleData(String text, String sortLetters) {
        this.text = text;
        this.sortLetters = sortLetters;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
