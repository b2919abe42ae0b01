package com.ixlaren.memobile.view.item.bean;

import java.io.Serializable;

/**
 * The edit box of a row: whether it shows, its text and hint, its input type, whether it can be
 * edited and whether the keyboard opens on it. The view writes what the user types back here.
 */
public class AddressEditSettings implements Serializable {
    private boolean showEdittext;
    private String editContent = "";
    private String editHint;
    private int inputType;
    private boolean edittextCanEdit = true;
    private boolean openKeybord;

    public AddressEditSettings copy() {
        AddressEditSettings s = new AddressEditSettings();
        s.showEdittext = showEdittext;
        s.editContent = editContent;
        s.editHint = editHint;
        s.inputType = inputType;
        s.edittextCanEdit = edittextCanEdit;
        s.openKeybord = openKeybord;
        return s;
    }

    public boolean isShowEdittext() {
        return showEdittext;
    }

    public void setShowEdittext(boolean showEdittext) {
        this.showEdittext = showEdittext;
    }

    public String getEditContent() {
        return editContent;
    }

    public void setEditContent(String editContent) {
        this.editContent = editContent == null ? "" : editContent;
    }

    public String getEditHint() {
        return editHint;
    }

    public void setEditHint(String editHint) {
        this.editHint = editHint;
    }

    public int getInputType() {
        return inputType;
    }

    /**
     * An InputType value; 0 keeps the edit box's own type.
     */
    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public boolean isEdittextCanEdit() {
        return edittextCanEdit;
    }

    public void setEdittextCanEdit(boolean edittextCanEdit) {
        this.edittextCanEdit = edittextCanEdit;
    }

    public boolean isOpenKeybord() {
        return openKeybord;
    }

    public void setOpenKeybord(boolean openKeybord) {
        this.openKeybord = openKeybord;
    }
}
