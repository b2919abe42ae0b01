package com.ixlaren.memobile.view.secondmenu.entity;

/**
 * One title of the first column of a two-level menu, and whether it is the selected one.
 */
public class SecondMenuTitle {

    private String title;
    private boolean selected;

    public SecondMenuTitle() {
    }

    public SecondMenuTitle(String title, boolean selected) {
        this.title = title;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
