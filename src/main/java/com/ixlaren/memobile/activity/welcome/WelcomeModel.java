/*
 * Prepares cached state before the welcome screen closes and picks the activity to open next.
 * fullyInitCache always loads the default user head image from app file storage into the in-memory
 * image cache. When login is not forced and auto-login applies, it also sets a pending token,
 * preloads recent contacts with their avatars and initializes the top bar. routeClz uses the
 * configuration and stored settings to choose among the guide, login, gesture, fingerprint and
 * home activities. The presenter calls fullyInitCache inside an Rx step on its io scheduler and
 * calls routeClz afterwards, when it navigates.
 */
package com.ixlaren.memobile.activity.welcome;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixlaren.memobile.activity.getstureverify.GestureVerifyActivity;
import com.ixlaren.memobile.activity.guide.GuideActivity;
import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.activity.login.LoginActivity;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.config.TopBarManager;
import com.ixlaren.memobile.fingerprint.FingerprintVerifyActivity;
import com.ixlaren.memobile.fragment.recentcontacts.SyncModel;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.image.ImageInnerCache;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.mmbusinesslogiclayer.bean.Configuration;
import com.ixlaren.mmbusinesslogiclayer.bean.GestureBean;
import com.ixlaren.mmbusinesslogiclayer.http.RequestOption;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;
import com.ixlaren.persistencelayer.image.callback.ImageRequestListener;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class WelcomeModel extends SyncModel implements IWelcomeModel {

    /**
     * 初始化用户头像
     */
    private void initUserHeadImg() {
        Configuration.UserHead userHead = ConfigurationManager.get().getUserHead();
        // An empty URL skips all work. Otherwise the image is looked up in the app files directory
        // under the MD5 of its URL, the same naming the presenter uses for the launch image.
        String imgUrl = userHead.getDefaultImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            String fileName = StringUtils.toMD5(imgUrl);
            String fileDir = CoreApplication.getAppContext().getFilesDir().getAbsolutePath();
            File file = new File(fileDir + File.separator + fileName);
            if (file.exists()) {
                //本地解码
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                // A file that exists but does not decode is only logged, so nothing is cached for
                // this URL.
                if (bitmap == null) {
                    VLogger.d("用户头像url获取的bitmap为空！");
                } else {
                    // The cache entry is keyed by the URL itself, so lookups must use the same
                    // default URL string.
                    ImageInnerCache.putTextHIMapping(imgUrl, bitmap);
                }
            } else {
                // With no local file, the URL is recorded in GlobalContext with a true value, and
                // nothing is cached now.
                GlobalContext.get().put(imgUrl, true);
            }
        }
    }

    @Override
    public void fullyInitCache() {
        //初始用户默认头像
        initUserHeadImg();

        //自动登录初始化权限
        if (!ConfigurationManager.get().isForceLogin() && loginAutoAble()) {
            VLogger.d("Schedule AutoLogin For User !");
            //置入过渡的 token
            TempStatus.get().setLocalPendingTokenId();
            // The result goes into the inherited sessions field and can be null when there are no
            // local contacts.
            sessions = initRecentDirty();
            //置入topbar 状态
            TopBarManager.init(null);
        }
    }

    /**
     * Returns the local recent contacts list unchanged. Every group entry has its head mapping
     * reset, and the first 12 entries also have avatars preloaded. Each load is posted to the main
     * thread while this thread waits on a latch for up to 500 ms. Twelve slow loads can therefore
     * block the caller for about 6 seconds. Both success and error release the latch.
     */
    private List<RecentContactsBean> initRecentDirty() {
        List<RecentContactsBean> list = localLastContact();
        if (list != null) {
            Context context = CoreApplication.getAppContext();
            //初始化列表头像
            final ImageView tempView = new ImageView(context);
            // Converts 50 dp to pixels with rounding: at density 2.75, 50 * 2.75 + 0.5 = 138.0,
            // which gives 138 px.
            int tempR = (int) (50 * context.getResources().getDisplayMetrics().density + 0.5);
            tempView.setLayoutParams(new FrameLayout.LayoutParams(tempR, tempR));
            final RequestOption tempOption = RequestOption.newOption(RequestOption.MEMORY)
                    .addOption(RequestOption.DISK);
            Handler mainHandler = new Handler(Looper.getMainLooper());
            for (int i = 0; i < list.size(); i++) {
                final RecentContactsBean bean = list.get(i);
                final ChatType chatType = bean.getChatType();
                // The group reset applies to all entries, including those past the first 12.
                if (chatType == ChatType.GROUP) {
                    //群组要重设初识化状态
                    ImageInnerCache.resetGroupHIMapping(bean.getChatId());
                }
                //只初始化头像,仅限前12条
                if (i < 12) {
                    final CountDownLatch latch = new CountDownLatch(1);
                    //必须主线程运行
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ImageManager.get().loadHeadImg(tempView, bean.getChatId(), bean.getChatName(), chatType.getCode(), tempOption, RequestOption.newOption(RequestOption.NONE), true, new ImageRequestListener() {
                                @Override
                                public void onError(Throwable e) {
                                    latch.countDown();
                                }

                                @Override
                                public void onSuccess(Object o, Object t) {
                                    latch.countDown();
                                }
                            });
                        }
                    });
                    // If the wait times out or is interrupted, the loop moves on to the next entry
                    // without cancelling the pending load.
                    try {
                        //等待加载结果,最多500毫秒
                        latch.await(500, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return list;
    }

    @Override
    public Class<? extends BaseActivity> routeClz() {
        //更新本地是否首次展示引导页
        if (ConfigurationManager.get().isIntroductionPageDisabled()) {
            PermanentStatus.get().setShowNavigate(false);
        }
        //判断是否存在引导页
        Class clz;
        // The guide page opens only when the stored flag is true and the config does not disable
        // it. Every other case starts from LoginActivity.
        if (PermanentStatus.get().getShowNavigate() && !ConfigurationManager.get().isIntroductionPageDisabled()) {
            //可能进入引导页
            clz = GuideActivity.class;
        } else {
            clz = LoginActivity.class;
            if (!ConfigurationManager.get().isForceLogin() && loginAutoAble()) {
                GestureBean getsture = SettingStatus.get().getGesture();
                // If a gesture exists, is auto and has its lock open, the result is
                // GestureVerifyActivity. Every other case gives FingerprintVerifyActivity when
                // fingerprint is enabled, and HomeActivity otherwise. Example: gesture null and
                // fingerprint on gives FingerprintVerifyActivity.
                clz = getsture != null ? getsture.isAuto() ?
                        getsture.isOpenLock() ? GestureVerifyActivity.class : (SettingStatus.get().isOpenedFingerPrint() ? FingerprintVerifyActivity.class : HomeActivity.class) : (SettingStatus.get().isOpenedFingerPrint() ? FingerprintVerifyActivity.class : HomeActivity.class) : (SettingStatus.get().isOpenedFingerPrint() ? FingerprintVerifyActivity.class : HomeActivity.class);
            }
        }
        return clz;
    }

}
