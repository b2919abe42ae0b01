/*
 * Model behind the app center presenter. It fetches H5 app lists from H5AppService and maps them
 * to display beans with H5AppDisplayMapper. The last answer per tab is kept as JSON in the private
 * "h5AppCache" SharedPreferences, under the data key joined to the tab id with an underscore. The
 * signed request sends the cached sign and reuses the cached list when the server reports no
 * change. Banner images come from ConfigurationManager, with a built-in fallback. Unread counts,
 * read marks, tokens and account binding are pass-throughs to injected services, each listener
 * wrapped by getActionDelegate.
 */
package com.ixlaren.memobile.fragment.appcenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.ixlaren.addressBook.response.CaToken;
import com.ixlaren.api.ActionListener;
import com.ixlaren.circle.model.H5AppBindInfo;
import com.ixlaren.common.util.GsonUtils;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.fragment.appcenter.bean.AppCenterFocusImg;
import com.ixlaren.memobile.fragment.appcenter.bean.CategoryH5AppDisplayBean;
import com.ixlaren.memobile.fragment.appcenter.bean.H5AppDisplayBean;
import com.ixlaren.memobile.fragment.webview.CommonModel;
import com.ixlaren.memobile.mapper.H5AppDisplayMapper;
import com.ixlaren.message.model.ChatType;
import com.ixlaren.message.service.MessageService;
import com.ixlaren.mmbusinesslogiclayer.bean.Configuration;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;
import com.ixlaren.oaoperation.model.CategoryH5App;
import com.ixlaren.oaoperation.model.H5App;
import com.ixlaren.oaoperation.model.SignedCategoryH5Apps;
import com.ixlaren.oaoperation.service.H5AppService;
import com.ixlaren.oaoperation.service.OaAccountService;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;
import com.ixlaren.preferences.CaUrls;
import com.ixlaren.preferences.KeyValues;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 应用中心数据：应用列表（远程请求，并按企业缓存在本地）、顶部滚动图片（客户端配置）、
 * 应用未读数、应用授权与帐号绑定
 */
public class AppCenterModel extends CommonModel implements AppCenterContract.IAppCenterModel {

    private static final String CACHE_PREFERENCES = "h5AppCache";

    private final H5AppDisplayMapper mMapper = new H5AppDisplayMapper();

    @Inject
    H5AppService h5AppService;

    @Inject
    OaAccountService oaAccountService;

    @Inject
    MessageService messageService;

    @Override
    @Deprecated
    public Observable<List<H5AppDisplayBean>> localH5Apps(final String tabId) {
        // The cache is read on an io thread and delivered on the main thread through io2Main. A
        // missing or unreadable entry gives an empty list rather than an error.
        return Observable.fromCallable(() -> {
            List<H5App> apps = readCache(KeyValues.DATA_H5APP_LIST, tabId,
                    new TypeToken<List<H5App>>() {}.getType());
            return apps == null ? new ArrayList<H5AppDisplayBean>() : mMapper.transform(tabId, apps);
        }).compose(RxSchedulers.io2Main());
    }

    @Override
    @Deprecated
    public Observable<List<CategoryH5AppDisplayBean>> localH5AppsByCategory(final String tabId) {
        return Observable.fromCallable(() -> {
            // Reads the signed-cache entry, the same key that originH5AppsByCategoryWithSign
            // writes, and not the unsigned category key.
            SignedCategoryH5Apps signed = readSignedCache(tabId);
            List<CategoryH5App> apps = signed == null ? null : signed.getcH5Apps();
            return apps == null ? new ArrayList<CategoryH5AppDisplayBean>() : mMapper.transformByCategory(tabId, apps);
        }).compose(RxSchedulers.io2Main());
    }

    @Override
    @Deprecated
    public void originH5Apps(final String tabId, final ActionListener<List<H5AppDisplayBean>> listener) {
        h5AppService.getH5AppList(tabId, getActionDelegate(new ActionListener<List<H5App>>() {
            @Override
            public void onResponse(List<H5App> h5Apps) {
                // The raw H5App list is cached before mapping, which matches the List<H5App> type
                // that localH5Apps reads back.
                writeCache(KeyValues.DATA_H5APP_LIST, tabId, h5Apps);
                listener.onResponse(mMapper.transform(tabId, h5Apps));
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        }));
    }

    @Override
    @Deprecated
    public void originH5AppsByCategory(final String tabId, final ActionListener<List<CategoryH5AppDisplayBean>> listener) {
        h5AppService.getH5AppListByCategory(tabId, getActionDelegate(new ActionListener<List<CategoryH5App>>() {
            @Override
            public void onResponse(List<CategoryH5App> categoryH5Apps) {
                // The unmapped categories are cached under the unsigned category key before the
                // mapped beans are passed on.
                writeCache(KeyValues.DATA_H5APP_LIST_BY_CATEGORY, tabId, categoryH5Apps);
                listener.onResponse(mMapper.transformByCategory(tabId, categoryH5Apps));
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        }));
    }

    @Override
    public Observable<List<AppCenterFocusImg>> requestAppCenterFocusImg() {
        return Observable.fromCallable(() -> {
            ConfigurationManager configuration = ConfigurationManager.get();
            // One global flag gates clicking. A configured image is clickable only when the flag
            // is on and it has a click URL, so the flag on with an empty URL gives false.
            boolean clickable = configuration.isAppCenterFocusImgClickable();
            List<AppCenterFocusImg> focusImgs = new ArrayList<>();
            for (Configuration.AppCenterImage image : configuration.getAppCenterImageList()) {
                // The third argument is null for configured images; the fallback below passes a
                // drawable id there.
                AppCenterFocusImg focusImg = new AppCenterFocusImg(image.getImgUrl(), image.getImgPadUrl(), null, image.getClickUrl());
                focusImg.setClickable(clickable && !TextUtils.isEmpty(image.getClickUrl()));
                focusImgs.add(focusImg);
            }
            // 未配置时显示内置的图片，点击打开产品介绍
            if (focusImgs.isEmpty()) {
                // The fallback appears only when the configuration lists no images. It is
                // clickable whenever the global flag is on.
                AppCenterFocusImg focusImg = new AppCenterFocusImg(null, null, R.drawable.appcenter_banner_default,
                        CaUrls.h5AppCenterFragmentBannerClickedUrl());
                focusImg.setClickable(clickable);
                focusImgs.add(focusImg);
            }
            return focusImgs;
        }).compose(RxSchedulers.io2Main());
    }

    /**
     * 带签名请求：把本地缓存的签名一起发出，服务端签名未变时不回传列表，沿用本地缓存
     */
    @Override
    public Cancelable originH5AppsByCategoryWithSign(final String tabId, final ActionListener<List<CategoryH5AppDisplayBean>> listener) {
        // The cache is read on the calling thread before the request, and this same snapshot is
        // compared in the callback.
        final SignedCategoryH5Apps cached = readSignedCache(tabId);
        String sign = cached == null ? null : cached.getSign();
        return h5AppService.getH5AppListByCategoryWithSign(tabId, sign, getActionDelegate(new ActionListener<SignedCategoryH5Apps>() {
            @Override
            public void onResponse(SignedCategoryH5Apps signed) {
                SignedCategoryH5Apps result = signed;
                // A response counts as unchanged only when the cache has a non-null sign, the
                // server returns that same sign, and the response carries no list. Cached sign A
                // with returned sign A and no list reuses the cache and writes nothing. Returned
                // sign B, or any non-empty list, writes and uses the response.
                boolean unchanged = cached != null && cached.getSign() != null
                        && cached.getSign().equals(signed.getSign())
                        && (signed.getcH5Apps() == null || signed.getcH5Apps().isEmpty());
                if (unchanged) {
                    result = cached;
                } else {
                    // Writing replaces the whole cached entry. A response with a new sign but no
                    // list therefore caches an empty result.
                    writeCache(KeyValues.DATA_H5APP_LIST_BY_CATEGORY_SIGNED, tabId, signed);
                }
                // A null list maps as an empty list, so the listener always gets a list on
                // success.
                List<CategoryH5App> apps = result.getcH5Apps() == null ? new ArrayList<>() : result.getcH5Apps();
                listener.onResponse(mMapper.transformByCategory(tabId, apps));
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        }));
    }

    /**
     * @param appId 应用的未读数地址（H5AppDisplayBean.getUnreadUrl）
     */
    @Override
    public void listH5AppUnreadCount(String appId, ActionListener<Integer> listener) {
        // The argument goes straight to the service, and the listener is wrapped by
        // getActionDelegate.
        h5AppService.listH5AppUnreadCount(appId, getActionDelegate(listener));
    }

    @Override
    public void setAllAppMsgReadNoBiz(@NonNull String appId, @Nullable ActionListener<Boolean> listener) {
        // The app id fills both the first and the third argument, with the APP_REMIND chat type
        // code between them.
        messageService.setReadNoBiz(appId, ChatType.APP_REMIND.getCode(), appId, getActionDelegate(listener));
    }

    @Override
    public void h5AppAuthorize(String appId, ActionListener<CaToken> listener) {
        h5AppService.getAccessToken(appId, getActionDelegate(listener));
    }

    @Override
    public void h5AppListBind(ActionListener<List<H5AppBindInfo>> listener) {
        oaAccountService.h5AppListBind(getActionDelegate(listener));
    }

    @Override
    public void h5AppBind(String appId, String type, ActionListener<Boolean> listener) {
        oaAccountService.h5AppBind(appId, type, getActionDelegate(listener));
    }

    @Override
    public void h5AppUnBind(String appId, ActionListener<Boolean> listener) {
        oaAccountService.h5AppUnBind(appId, getActionDelegate(listener));
    }

    @Override
    public void h5AppChangeBind(String captcha, String oldSignInId, String newSignInId, ActionListener<Boolean> listener) {
        oaAccountService.h5AppChangeBind(captcha, oldSignInId, newSignInId, getActionDelegate(listener));
    }

    // ----------------------------------------------------------------- 本地缓存

    private SignedCategoryH5Apps readSignedCache(String tabId) {
        // The signed cache is read back as one SignedCategoryH5Apps object, using its class as the
        // type.
        return readCache(KeyValues.DATA_H5APP_LIST_BY_CATEGORY_SIGNED, tabId, SignedCategoryH5Apps.class);
    }

    private static SharedPreferences preferences() {
        return CoreApplication.getAppContext().getSharedPreferences(CACHE_PREFERENCES, Context.MODE_PRIVATE);
    }

    private static <T> T readCache(String key, String tabId, java.lang.reflect.Type type) {
        // Entries are keyed per tab: data key K and tab 12 give K_12.
        String json = preferences().getString(key + "_" + tabId, null);
        if (json == null) return null;
        try {
            return GsonUtils.toClass(json, type);
        } catch (Throwable e) {
            return null;
        }
    }

    private static void writeCache(String key, String tabId, Object value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this sees the new JSON.
        preferences().edit().putString(key + "_" + tabId, GsonUtils.toJson(value)).apply();
    }
}
