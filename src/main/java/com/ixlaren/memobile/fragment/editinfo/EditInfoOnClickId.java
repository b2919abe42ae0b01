/*
 * Names the editable profile entries: icon, signature, sex and contact fields.
 */
package com.ixlaren.memobile.fragment.editinfo;

public enum EditInfoOnClickId {
    ICON,
    SIGNATURE,
    SEX,
    MOBILE,
    TELEPHONE,
    EMAIL,
    QQ,
    WECHAT,
    IDNUMBER,
    ROOM;
}
