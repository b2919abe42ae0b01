package com.ixlaren.memobile.activity.login;

import com.ixlaren.api.ActionListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.oaoperation.model.CaptchaAction;

/**
 * OA注册使用的model
 */

public interface IOaAccountModel extends IBaseModel {
    /**
     * 根据类型调用短信接口
     * @param phone 手机账号
     * @param captchaAction 验证码业务类型
     * @param callback 回调方法
     */
    void getCaptcha(String phone, CaptchaAction captchaAction, final ActionListener<Boolean> callback);

    /**
     * oa用户注册api-开放接口
     * @param from 国别码
     * @param userName 用户名，手机号
     * @param password 密码
     * @param captcha  验证码
     * @param callback 回调函数
     */
    void register(String from, String userName, String password, String captcha, final ActionListener<Boolean> callback);

    /**
     * 验证当前用户是否存在，true为存在，false为不存在
     * @param userName
     * @param callback
     */
    void verifyUserExist(String userName, final ActionListener<Boolean> callback);


    /**
     * 通过CA用户名密码获取手机号
     * @param username
     * @param password
     * @param actionListener
     */
    Cancelable getCaPhoneNumber(String username, String password, final ActionListener<String> actionListener);

    /**
     * 通过CA获取手机验证码
     * @param number
     * @param username
     * @param action
     * @param actionListener
     */
    Cancelable getCAPhoneCaptcha(String number, String username, CaptchaAction action,  final ActionListener<Boolean> actionListener);
}
