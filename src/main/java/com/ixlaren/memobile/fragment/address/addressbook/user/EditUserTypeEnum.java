/*
 * Modes the edit-user screen opens in, passed as intent_type by name.
 */
package com.ixlaren.memobile.fragment.address.addressbook.user;

/**
 * 编辑人员的类型
 * 
 * 
 */
public enum EditUserTypeEnum
{
    ADDUSER, EDIT_DELET_USER,EDIT_USER;
}
