/*
 * Plain holder for one row of the account switch list; nothing here checks its values, and select
 * stays false until setSelect is called.
 */
package com.ixlaren.memobile.fragment.changeAccount;

import android.graphics.drawable.Drawable;

/**
 * 切换账号列表中的一行：图标、名称、账号id，以及是否为当前选中的账号
 */
public class Account {

    private Drawable icon;
    private String name;
    private String id;
    /**
     * Nothing here clears the other rows, so several accounts can be marked selected at once.
     */
    private boolean select;

    /**
     * May be null; the row then keeps the icon of its layout.
     */
    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
