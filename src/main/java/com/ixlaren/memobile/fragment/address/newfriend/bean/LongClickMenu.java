/*
 * Menu entries for long-pressing an item; each shows its Chinese label through toString().
 */
package com.ixlaren.memobile.fragment.address.newfriend.bean;

/**
 * 长按条目菜单类
 */

public enum   LongClickMenu {
       DELETE("删除申请");

       private String mItemName;

       LongClickMenu(String itemName) {
              this.mItemName = itemName;
       }

       @Override
       public String toString() {
              return mItemName;
       }

}
