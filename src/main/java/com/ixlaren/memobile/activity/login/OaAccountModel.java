/*
 * Gives the login screens their account operations. Captcha requests, user-existence checks and
 * registration pass straight to the injected OaAccountService, with the caller's listener wrapped
 * by BaseModel's getActionDelegate. Looking up a phone number from a CA account instead chains two
 * H5AppService calls inside an Rx Observable and reports the result to the listener. Both injected
 * services must be set by the injector before any method is called.
 */
package com.ixlaren.memobile.activity.login;

import com.google.inject.Inject;
import com.ixlaren.addressBook.response.CaToken;
import com.ixlaren.addressBook.response.CaUserToken;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.support.PlainActionFuture;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.base.BaseModel;
import com.ixlaren.mmbusinesslogiclayer.http.RxCancelableAdapter;
import com.ixlaren.mmbusinesslogiclayer.http.cb.ActionDelegate;
import com.ixlaren.oaoperation.model.CaptchaAction;
import com.ixlaren.oaoperation.service.H5AppService;
import com.ixlaren.oaoperation.service.OaAccountService;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;

import java.util.Map;
import java.util.concurrent.Callable;

import rx.Subscription;
import rx.Observable;

public class OaAccountModel extends BaseModel implements IOaAccountModel {

    @Inject
    OaAccountService accountService;
    @Inject
    H5AppService h5AppService;


    @Override
    public void getCaptcha(String mobile, CaptchaAction captchaAction, ActionListener<Boolean> callBack) {
        // The listener is wrapped by the base class. Nothing is returned, so unlike
        // getCAPhoneCaptcha the caller has no handle to cancel this request.
        ActionDelegate<Boolean> delegate = getActionDelegate(callBack);
        accountService.getCaptcha(mobile, captchaAction, delegate);
    }

    @Override
    public Cancelable getCAPhoneCaptcha(String mobile, String nationCode, CaptchaAction action, ActionListener<Boolean> listener) {
        ActionDelegate<Boolean> actionDelegate = getActionDelegate(listener);
        return accountService.getCAPhoneCaptcha(mobile, nationCode, action, actionDelegate);
    }

    @Override
    public Cancelable getCaPhoneNumber(String caAccount, String caPassword, ActionListener<String> actionListener) {
        // fromCallable defers the work until subscription, so nothing runs before the subscribe
        // call below.
        Observable<String> tRxObservableFactory = Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // Each service call is made blocking by passing a future and waiting on get(). The
                // access token from the first call is the input to the second, so their order is
                // fixed.
                PlainActionFuture< CaToken > caFuture = PlainActionFuture.newFuture();
                h5AppService.getAccessToken(caAccount, caPassword, caFuture);
                CaToken faToken = caFuture.get();
                PlainActionFuture<CaUserToken> caUserTokenFuture = PlainActionFuture.newFuture();
                h5AppService.getUserToken(faToken.getAccessToken(), caUserTokenFuture);
                CaUserToken caUserToken = caUserTokenFuture.get();
                Map<String, Object> userInfo = caUserToken.getUser();
                // Any exception thrown inside call(), including the two below, reaches
                // actionListener.onFailure rather than the caller of getCaPhoneNumber.
                if (userInfo == null) {
                    throw new IllegalArgumentException("用户信息不存在！");
                } else {
                    // The cast expects the mobile entry to be a String. A missing key and a null
                    // value both take the throw below.
                    String mobile = (String) userInfo.get("mobile");
                    if (mobile == null) {
                        throw new IllegalArgumentException("用户手机号不存在！");
                    }
                    return mobile;
                }
            }
        });
        // The io2Main transformer from RxSchedulers is applied before subscribing. onResponse
        // receives the mobile string and onFailure any error thrown in the chain.
        Subscription subscription = tRxObservableFactory.compose(RxSchedulers.io2Main()).subscribe(actionListener::onResponse, actionListener::onFailure);
        // The subscription is wrapped so the caller gets a Cancelable tied to this one request.
        return new RxCancelableAdapter(subscription);
    }


    @Override
    public void verifyUserExist(String mobile, ActionListener<Boolean> callBack) {
        ActionDelegate<Boolean> delegate = getActionDelegate(callBack);
        accountService.verifyUserExist(mobile, delegate);
    }

    @Override
    public void register(String mobile, String messageCode, String userName, String password, ActionListener<Boolean> callBack) {
        ActionDelegate<Boolean> delegate = getActionDelegate(callBack);
        accountService.register(mobile, messageCode, userName, password, delegate);
    }
}
