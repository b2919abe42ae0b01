/*
 * Identifiers of the edit-user list rows, matched by enum name against item ids.
 */
package com.ixlaren.memobile.fragment.address.addressbook.user;

/**
 * 编辑用户页面的ID合集
 * 
 */
public enum EditUserIdEnum
{
    NAME, SEX, MOBILE_NUM, DEPARTMENT, TELEPHONE, EMAIL, POSITION, SECTION, ADD_MORE_POSTION, ITEM_DELETE_VIEW, DELETE_USER;
}
