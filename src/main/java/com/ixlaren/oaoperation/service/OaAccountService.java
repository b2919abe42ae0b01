package com.ixlaren.oaoperation.service;

import com.ixlaren.api.ActionListener;
import com.ixlaren.circle.model.H5AppBindInfo;
import com.ixlaren.http.Cancelable;
import com.ixlaren.oaoperation.model.CaptchaAction;

import java.util.List;

/**
 * Every call returns a Cancelable and delivers its outcome through the listener.
 */
public interface OaAccountService {

    /**
     * The action selects the captcha's purpose. CaptchaAction.create yields Invalidate for any
     * string it does not know.
     */
    Cancelable getCaptcha(String phone, CaptchaAction action, ActionListener<Boolean> l);

    /**
     * Variant of getCaptcha that also takes a ciToken.
     */
    Cancelable getCAPhoneCaptcha(String phone, String ciToken, CaptchaAction action, ActionListener<Boolean> l);
    /**
     * Completes registration with a captcha from getCaptcha, plus a password and language.
     */
    Cancelable register(String phone, String captcha, String pwd, String lang, ActionListener<Boolean> l);

    /**
     * 应用绑定oa账号密码
     * @param signInId
     * @param pwd
     * @param listener
     * @return
     */
    Cancelable h5AppBind(String signInId, String pwd, ActionListener<Boolean> listener);

    /**
     * 修改应用绑定的oa账号
     * @param oldSignInId
     * @param newSignInId
     * @param pwd
     * @param listener
     * @return
     */
    Cancelable h5AppChangeBind(String oldSignInId, String newSignInId, String pwd, ActionListener<Boolean> listener);

    /**
     * 验证邮箱或者手机号码是否注册
     * @param signInId
     * @param listener
     * @return
     */
    Cancelable verifyUserExist(String signInId, ActionListener<Boolean> listener);

    /**
     * 应用忘记密码
     * @param appId
     * @param signInId
     * @param captcha
     * @param pwd
     * @param listener
     * @return
     */
    Cancelable h5AppForgetPassword(String appId, String signInId, String captcha, String pwd, ActionListener<Boolean> listener);

    /**
     * 返回已经绑定应用账号的应用
     * @param listener
     * @return
     */
    Cancelable h5AppListBind(ActionListener<List<H5AppBindInfo>> listener);

    /**
     * Takes only the appId and no sign-in id, unlike h5AppBind.
     */
    Cancelable h5AppUnBind(String appId, ActionListener<Boolean> listener);
}
