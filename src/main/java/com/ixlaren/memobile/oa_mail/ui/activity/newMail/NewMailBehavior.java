/*
 * Names the ways the new-mail screen can be opened, each with a numeric code that getType maps
 * back to a constant.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.newMail;

import java.util.EnumSet;
import java.util.Iterator;

/**
 * @Package: com.ixlaren.memobile.oa_mail.ui.activity.newMail
 * @Description: 新建邮件的行为
 */
public enum NewMailBehavior {
  NONE(-1),
  //发送邮件
  SEND_MAIL(1),
  //回复
  REPLY(2),
  //回复所有
  REPLY_ALL(3),
  //转发
  FORWARD(4),
  //保存草稿
  SAVE_DRAFT(5),
  //编辑草稿
  EDIT_DRAFT(6),
  //快速回复
  QUICK_REPLY(7);
  private int mCode;

  private NewMailBehavior(int code) {
    mCode = code;
  }

  public int getCode() {
    return mCode;
  }

  /**
   * Scans all constants for a matching code. Any unknown code yields NONE, as does -1 itself, so
   * callers never get null.
   */
  public static NewMailBehavior getType(int code) {
    EnumSet<NewMailBehavior> types = EnumSet.allOf(NewMailBehavior.class);
    Iterator<NewMailBehavior> iterator = types.iterator();
    while (iterator.hasNext()) {
      NewMailBehavior type = iterator.next();
      if (type.mCode == code) {
        return type;
      }
    }
    return NONE;
  }
}
