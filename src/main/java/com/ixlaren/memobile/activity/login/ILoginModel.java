package com.ixlaren.memobile.activity.login;

import android.support.annotation.Nullable;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.api.ActionListener;

/**
 * Use to model the login
 */
public interface ILoginModel extends IOaAccountModel {
  /**
   * 登录
   *
   * @param name     账号
   * @param password 密码
   * @param listener 回调
   */
  void login(String name, String password, ActionListener<User> listener);

  /**
   * 登录
   *
   * @param listener 回调
   */
  void autoLogin(ActionListener<User> listener);

  /**
   * 判断是否可以自动登陆
   */
  boolean loginAutoAble();

  /**
   * 登出
   */
  void logout(ActionListener<Boolean> listener);

  /**
   * 退出
   *
   * @param internal 是否内部
   * @param listener 回调
   */
  void logout(boolean internal, ActionListener<Boolean> listener);

  /**
   * 断开连接
   */
  void disconnect();

  /**
   * 是否已连接
   *
   * @return 是否已连接
   */
  boolean isConnected();

  /**
   * 重置User缓存
   */
  void resetUserCache();

  /**
   * set ci
   */
  void setCI(String ci, @Nullable ActionListener<Boolean> listener);

  /**
   * 通知服务器APP在线
   *
   * @param listener 回调
   */
  void ping(ActionListener<Boolean> listener);

  /**
   * 忘记密码
   */
  void forgetPassword(String mobile, String nationCode, String captcha, String newPassword,
                      ActionListener<Boolean> responseListener);
}
