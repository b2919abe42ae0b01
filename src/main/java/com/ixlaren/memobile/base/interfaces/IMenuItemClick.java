/*
 * Callback for top menu clicks that receives the clicked id and a presenter of the caller's chosen
 * type.
 */
package com.ixlaren.memobile.base.interfaces;

/**
 * 顶部菜单协议
 */

public interface IMenuItemClick<Presenter> {

    void doClickAction(int id, Presenter presenter);

}
