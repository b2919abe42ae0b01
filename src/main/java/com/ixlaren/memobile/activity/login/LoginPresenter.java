/*
 * Drives the login screen. The view forwards input changes and clicks here, and results go back
 * through LoginContract.View callbacks reached via handleInView or a null-checked getIView. A
 * login request first passes through MPermissionAspect with the permissions named on the
 * three-argument doRequestLoginAction. The aspect reaches doRequestLoginActionBody through the
 * closure; that body shows loading and routes by page type to the IM, CA-plus-captcha or OA-mail
 * path. The model's callbacks then show the home page, a captcha screen or an error. The presenter
 * registers with EventManager on construction and caches a configured logo id that decides which
 * default image is shown.
 */
package com.ixlaren.memobile.activity.login;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.annotations.aspect.MPermission;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.ServerCode;
import com.ixlaren.exception.JimServiceException;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.aop.MPermissionAspect;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.Go2LoginViewEvent;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.utils.PrettyExceptionUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.vpn.VpnException;
import com.ixlaren.mmbusinesslogiclayer.LoginRecords;
import com.ixlaren.mmbusinesslogiclayer.bean.Configuration;
import com.ixlaren.mmbusinesslogiclayer.bean.Vpn;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.mmbusinesslogiclayer.utils.ResUtils;
import com.ixlaren.oaoperation.model.CaptchaAction;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginPresenter extends BasePresenter<LoginContract.View, ILoginModel> implements LoginContract.Presenter {
    /**
     * Drawable id of the configured login logo, or 0 when the configured name is empty. A positive
     * value makes getDefaultLoginViewLogo use it and stops afterInputChanged from reloading
     * per-account head images.
     */
    private int mLoginViewLogoId;

    /**
     * Runs once from the constructor, resolving the configured image name through the view's
     * activity resources.
     */
    private void initialize(LoginContract.View v){
        String imgName = ConfigurationManager.get().getLoginViewLogoImgId();
        mLoginViewLogoId = (TextUtils.isEmpty(imgName) ? 0 :
                ResUtils.getImgResource(v.getActivity(), imgName));
    }

    public LoginPresenter(LoginContract.View view) {
        super(view);
        // Registering here is what lets the @Subscribe handler below receive Go2LoginViewEvent.
        EventManager.register(this);
        initialize(view);
    }

    @Override
    protected ILoginModel initModel() {
        return new LoginModel();
    }

    /**
     * 显示loginView之前其他页面将退出
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGo2LoginViewEvent(Go2LoginViewEvent go2LoginViewEvent){
        // Delivered on the main thread; nothing happens when getIView() yields null.
        LoginContract.View v = getIView();
        if(null != v){
            v.bringView2Foreground();
        }
    }

    // AspectJ join point of doRequestLoginAction(String, String, LoginPageType)
    private static JoinPoint.StaticPart doRequestLoginActionJoinPoint = null;
    // cached @MPermission of doRequestLoginAction(String, String, LoginPageType)
    private static Annotation doRequestLoginActionPermission;

    static {
        // Must run before any doRequestLoginAction call, because makeJP there reads
        // doRequestLoginActionJoinPoint.
        initJoinPoints();
    }

    /**
     * Builds the static method-execution descriptor for the three-argument doRequestLoginAction
     * once per class load; each call later pairs it with its own arguments.
     */
    private static void initJoinPoints(){
        Factory factory = new Factory("LoginPresenter.java", LoginPresenter.class);
        doRequestLoginActionJoinPoint =
                factory.makeSJP("method-execution", factory.makeMethodSig("1", "doRequestLoginAction", "com.ixlaren.memobile.activity.login.LoginPresenter", "java.lang.String:java.lang.String:com.ixlaren.memobile.activity.login.LoginPageType", "userAccount:password:loginPageType", "", "void"), 99);
    }

    @Override
    public void getLocalUserHeadImgCache(String userAccount) {
        // When no cached head image exists for the account, the default logo is shown instead, so
        // the view always receives an image.
        handleInView(v -> {
            Bitmap image = ImageManager.get().loadLoginHeadImg(userAccount);
            if(null != image){
                v.showUserHeadImg(image);
            }else {
                v.showUserHeadImg(getDefaultLoginViewLogo(v.getActivity()));
            }
        });
    }

    @Override
    public void doRequestLoginAction(String userAccount, String password) {
        // Defaults the page type to OrdinaryIM. Going through the three-argument method keeps the
        // permission handling in the path.
        this.doRequestLoginAction(userAccount, password, LoginPageType.OrdinaryIM);
    }

    // Login body, run through MPermissionAspect once the permissions are granted
    static final void doRequestLoginActionBody(LoginPresenter presenter, String userAccount, String password,
            LoginPageType loginPageType, JoinPoint joinPoint) {
        // Loading stays visible until a callback calls hideLoading.
        presenter.showLoading();
        // A null page type is handled like OrdinaryIM, matching the two-argument overload.
        if(loginPageType == null) {
            loginPageType = LoginPageType.OrdinaryIM;
        }

        // CaptchaIM logs in exactly like OrdinaryIM. CACaptchaIM only fetches the phone number;
        // the IM login happens later in onSignInCaptchaGot. A value not listed here does nothing
        // and leaves loading shown.
        switch(loginPageType) {
        case OrdinaryIM:
        case CaptchaIM:
            presenter.loginIM(userAccount, password);
            break;
        case CACaptchaIM:
            presenter.loginCaAndGetMobile(userAccount, password);
            break;
        case OAMail:
            presenter.loginOAMail(userAccount, password);
        }
    }

    @Override
    @MPermission(
            permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}
    )
    public void doRequestLoginAction(String userAccount, String password, LoginPageType loginPageType) {
        try {
            // The runtime join point carries this call's target and arguments for the aspect.
            JoinPoint joinPoint = Factory.makeJP(doRequestLoginActionJoinPoint, this, this,
                    new Object[]{userAccount, password, loginPageType});
            MPermissionAspect aspect = MPermissionAspect.aspectOf();
            // The order here must match the indices read in
            // LoginPresenter$RequestLoginClosure.run: presenter, account, password, page type,
            // join point.
            Object[] closureState = {this, userAccount, password, loginPageType, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint =
                    new LoginPresenter$RequestLoginClosure(closureState).linkClosureAndJoinPoint(69648);
            // The @MPermission annotation is read by reflection on first use and cached in a
            // static, so later calls skip getDeclaredMethod.
            Annotation annotation = doRequestLoginActionPermission;
            if (annotation == null) {
                annotation = LoginPresenter.class
                        .getDeclaredMethod("doRequestLoginAction", String.class, String.class, LoginPageType.class)
                        .getAnnotation(MPermission.class);
                doRequestLoginActionPermission = annotation;
            }
            // Hands control to MPermissionAspect with the closure-backed join point and the
            // permission list. The login body runs only through that join point.
            aspect.aroundJoinPoint(proceedingJoinPoint, (MPermission) annotation);
        } catch (Throwable throwable) {
            // Any Throwable, including checked ones, propagates unchanged, so the interface method
            // needs no throws clause.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * When a saved VPN configuration exists, the typed account and password are stored in it and
     * saved through addOrUpdateLocalVpn with false. The IM login then uses a fixed string as the
     * password, not the typed one.
     */
    private void loginOAMail(String userAccount, String password) {
        Vpn vpn = PermanentStatus.get().getVpnConnConfiguration();
        if(vpn != null){
            vpn.setName(userAccount);
            vpn.setPassword(password);
            PermanentStatus.get().addOrUpdateLocalVpn(vpn, false);
        }
        loginIM(userAccount, "T0FLLTRB56e75Yqo5Yqe5YWs");
    }

    private void loginCaAndGetMobile(String userAccount, String password) {
        // On success the captcha screen opens for sign-in with the returned phone and nation code
        // "86". Loading is left up, and the flow continues in onSignInCaptchaGot.
        getIModel().getCaPhoneNumber(userAccount, password, new ActionListener<String>() {
            @Override
            public void onResponse(String phoneNumber) {
                handleInView(v -> v.showGetCaptchaView(phoneNumber, "86", CaptchaAction.SignIn));
            }
            @Override
            public void onFailure(Throwable throwable) {
                // On failure loading is hidden, and the error text falls back to the common
                // login-failed string.
                hideLoading();
                handleInView(v -> v.showError(PrettyExceptionUtils.prettyImTips(throwable, ResourcesUtil.getResourcesString(R.string.login_failed_common))));
            }
        });
    }

    @Override
    public void onSignInCaptchaGot(String userAccount, @Nullable String captcha) {
        // With a null captcha, loading is hidden and a send-failed toast is shown. Otherwise the
        // captcha is sent as the IM password for the same account.
        if(captcha == null) {
            hideLoading();
            handleInView(v -> v.toastMsg(ResourcesUtil.getResourcesString(R.string.send_validatecode_failed)));
        } else {
            this.loginIM(userAccount, captcha);
        }
    }

    private void loginIM(final String userAccount, final String password) {
        getIModel().login(userAccount, password, new ActionListener<User>() {
            @Override
            public void onResponse(User user) {
                // Saves the password actually sent with the login: the typed one for IM, the fixed
                // string for OA mail, the captcha for CA.
                LoginRecords.get().updateLoginInfo(userAccount, password, user);
                LoginContract.View v = getIView();
                if(v != null){
                    v.showHomePage();
                }
                hideLoading();
            }

            @Override
            public void onFailure(Throwable throwable) {
                VLogger.e(throwable, "#pwd login failed!!!");
                // Clears the model's user cache and hides loading before choosing which failure
                // view to show.
                getIModel().resetUserCache();
                hideLoading();
                // The must-change-password server code takes priority. It opens the
                // change-password dialog with the server message and skips the other branches.
                JimServiceException e = PrettyExceptionUtils.getJimServerEx(throwable, 3);

                if(e != null) {
                    String code = e.getCode();
                    if(ServerCode.USER_MUST_CHANGE_PWD.getCode().equals(code)) {
                        handleInView(v -> v.showEditPwdDialogWithOperation(e.getMessage()));
                        return;
                    }
                }

                // A VPN argument error sends the user to VPN settings with its message. Anything
                // else shows the common failure text, with the throwable's message appended after
                // ":" when a throwable exists.
                VpnException.VpnIllegalArgumentsException iae = PrettyExceptionUtils.findException(throwable, VpnException.VpnIllegalArgumentsException.class, 3);
                if(iae != null) {
                    handleInView(v -> v.tips2SetVpnInfoView(iae.getMessage()));
                } else {
                    String tips = ResourcesUtil.getResourcesString(R.string.login_failed_common);
                    if(throwable != null) {
                        handleInView(v -> v.showError(PrettyExceptionUtils.prettyImTips(throwable, (tips + ":" + throwable.getMessage()))));
                    } else {
                        handleInView(v -> v.showError(PrettyExceptionUtils.prettyImTips(null, tips)));
                    }
                }
            }
        });
    }

    @Override
    public void loadRecentLoginPassUserList(int limit, int order) {
        // With a null or empty record list, the view is not touched at all.
        List users = LoginRecords.get().getUsers();
        if(users != null && !users.isEmpty()) {
            // Sorting works on a copy, so LoginRecords' own list order is left alone. An order of
            // 0 passes false to HistoryTimeComparator, and any other value passes true; for
            // example, order 1 gives comparator(true).
            List users1 = new ArrayList(users);
            Collections.sort(users1, new LoginRecords.HistoryTimeComparator(order != 0));
            LoginContract.View v = getIView();
            if(v != null) {
                // Only the first record after sorting is used to fill the inputs.
                LoginRecords.HistoryHolder holder = (LoginRecords.HistoryHolder)users1.get(0);
                String loginId = holder.getLoginId();
                String password = holder.getPassword();
                // An empty login id, or configuration that disables restoring it, blanks both
                // fields. The view still gets a call, with two empty strings.
                if(TextUtils.isEmpty(loginId) || !ConfigurationManager.get().restoreLoginIdWhenLoginViewLaunched()) {
                    loginId = "";
                    password = "";
                }
                v.setUserAccountAndPasswordInput(loginId, password);
            }
        }
    }

    @Override
    public void afterInputChanged(CharSequence userAccount, CharSequence password) {
        // Null CharSequences become null strings before the emptiness checks.
        String accountText = userAccount == null ? null : userAccount.toString();
        String passwordText = password == null ? null : password.toString();
        // The login button is enabled only when both account and password pass
        // StringUtils.isNotEmpty.
        boolean loginEnabled = StringUtils.isNotEmpty(accountText) && StringUtils.isNotEmpty(passwordText);
        LoginContract.View v = getIView();
        if(v != null) {
            v.enableLoginButton(loginEnabled);
            // Without a configured logo (id 0), every input change reloads the head image for the
            // typed account. With a logo, the logo stays.
            if(this.mLoginViewLogoId <= 0) {
                this.getLocalUserHeadImgCache(accountText);
            }
        }
    }

    @Override
    public void initLogicView() {
        // Setting-button state comes from configuration, and the default logo is shown. The
        // register button is only touched when a login category is configured.
        handleInView(v -> {
            v.showServerSettingButton(ConfigurationManager.get().shouldLoginViewSettingBtnHidden());
            v.showUserHeadImg(getDefaultLoginViewLogo(v.getActivity()));
            Configuration.LoginCategory loginCategory = ConfigurationManager.get().getLoginCategory();
            if(null != loginCategory){
                v.showUserRegisterButton(!loginCategory.isEnableRegister());
            }
        });
    }

    private @NonNull Drawable getDefaultLoginViewLogo(Context context){
        Drawable result = null;
        if(this.mLoginViewLogoId > 0){
            try {
                result = ResourcesUtil.getResourcesDrawable(context, this.mLoginViewLogoId);
            }catch(Throwable e){
            }
        }else {
            Bitmap bitmap = ImageManager.get().getDefaultUserHeadBitmap();
            if(null != bitmap){
                result = new BitmapDrawable(context.getResources(), bitmap);
            }
        }

        if(null == result){
            result = ResourcesUtil.getResourcesDrawable(context, R.drawable.ic_login_default_user);
        }
        return result;
    }

    @Override
    public void onForgetPasswordClicked() {
        LoginContract.View v = getIView();
        if(v != null) {
            String url = ConfigurationManager.get().getAccountSecurityPasswordRecoveryUrl();
            // The configured recovery URL is used only if OkHttp's HttpUrl.parse accepts it as an
            // http or https URL. Otherwise the built-in recovery page opens.
            if(url != null && HttpUrl.parse(url) != null) {
                v.showPasswordRecoverPageWithUrl(url);
            } else {
                v.showPasswordRecoverPage();
            }
        }
    }

    @Override
    public void onSendPhoneCaptchaClicked(String phoneNumber, String countryCode) {
        getIModel().getCAPhoneCaptcha(phoneNumber, countryCode, CaptchaAction.SignIn, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean aBoolean) {
                // The view is told true whatever Boolean arrives; on failure the throwable's
                // message is toasted.
                handleInView(v -> v.showSendCaptchaResult(true));
            }

            @Override
            public void onFailure(Throwable throwable) {
                handleInView(v -> v.toastMsg(throwable.getMessage()));
            }
        });
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
