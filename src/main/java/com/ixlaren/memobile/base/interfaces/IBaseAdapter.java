/*
 * Declares a list-adapter contract over items of type T: reading, appending, inserting and
 * removing items, and change notifications for the whole set or one position.
 */
package com.ixlaren.memobile.base.interfaces;

import java.util.List;

/**
 * adapter接口
 */

public interface IBaseAdapter<T> {

    void    notifyDataSetChange();

    void    notifyItem(int pos);

    List<T> getList();

    int     getItemCount();

    T       getItem(int pos);

    void    addItem(T t);

    void    addItems(List<T> t);

    void    insertItem(int pos, T t);

    void    insertItems(int pos, List<T> t);

    T       removeItem(int pos);

}
