/*
 * Drives the welcome screen: it picks the launch image, runs the optional data migration check and
 * initializes app data before navigating away. Each flow first asks for disk permission through
 * the current activity. Denial is handed to a permission dialog together with the action to run
 * next. Heavy work runs on the io scheduler, and results reach the view through handleInView or a
 * null-checked getIView. Initialization takes at least about 1.4 seconds, and then the model's
 * routeClz picks the next activity.
 */
package com.ixlaren.memobile.activity.welcome;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.aop.MPermissionAspect;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.constant.DynamicPermission;
import com.ixlaren.memobile.pattern.ActivityManager;
import com.ixlaren.memobile.task.TaskBgPrior;
import com.ixlaren.memobile.utils.HWUtils;
import com.ixlaren.memobile.utils.PermissionUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.memobile.utils.pinyin.PinYinUtils;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.migration.DataMigrationSupport;
import com.ixlaren.mmbusinesslogiclayer.bean.Configuration;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class WelcomePresenter extends BasePresenter<WelcomeContract.View, IWelcomeModel>
        implements WelcomeContract.Presenter {

    public WelcomePresenter(WelcomeContract.View defaultView) {
        super(defaultView);
    }

    @Override
    public void requestWelcomeImg() {
        // The view gets the cached launch image file, or null when the URL is empty or the file is
        // missing. It is always told not to animate.
        Configuration.LaunchView launchView = ConfigurationManager.get().getLaunchView();
        String imgUrl = launchView.getDefaultImgUrl();
        File welcomeImgFile = null;
        if (!TextUtils.isEmpty(imgUrl)) {
            String fileName = StringUtils.toMD5(imgUrl);
            String fileDir = CoreApplication.getAppContext().getFilesDir().getAbsolutePath();
            File file = new File(fileDir + File.separator + fileName);
            if (file.exists()) {
                welcomeImgFile = file;
            } else {
                // A missing file records its URL in GlobalContext with a true value, and the view
                // still receives null.
                GlobalContext.get().put(imgUrl, true);
            }
        }
        final File file = welcomeImgFile;
        handleInView(iView -> {
            //且无动画
            iView.updateWelcomeImg(file, false);
        });

    }

    @Override
    public void requestDataMigration() {
        Context context = CoreApplication.getAppContext();
        String hwMobileServiceStandardVersion = "2.5.3";
        if (HWUtils.isMobileServerLower(context, hwMobileServiceStandardVersion)) {
            //华为手机且华为移动服务版本 ＜ 标准版本
            handleInView(v -> v.showPromptDialog(ResourcesUtil.getResourcesString(context, R.string.tips),
                    String.format(ResourcesUtil.getResourcesString(context, R.string.lower_huawei_mobile_service), hwMobileServiceStandardVersion),
                    () -> {
                        Exception exception = HWUtils.launchMarketAppDetails(context, "package:mobileService");
                        if (exception != null) {
                            VLogger.e(exception, "LaunchHWMarketAppDetailsFailed!");
                        }
                        requestDiskPermission(() -> {
                            doOnPermissionDataMigration();
                        }, this::postedDataMigration);
                    },
                    () -> {
                        requestDiskPermission(() -> {
                            doOnPermissionDataMigration();
                        }, this::postedDataMigration);
                    }));
        } else {
            requestDiskPermission(() -> {
                doOnPermissionDataMigration();
            }, this::postedDataMigration);
        }
    }

    private void doOnPermissionDataMigration() {
        //数据迁移存在过滤机制需要开启子线程进行判断
        Observable.fromCallable((Callable<Boolean>) () -> {
            DataMigrationSupport support = new DataMigrationSupport();
            return support.supportMigration();
        }).compose(RxSchedulers.io2Main()).subscribe((resultFilter) -> {

            // A null or false result skips migration and continues startup as if migration had
            // finished.
            if (resultFilter != null && resultFilter) {
                startMigration();
            } else {
                postedDataMigration();
            }
        }, e -> {
            // Errors also continue startup through postedDataMigration, so a failed check never
            // stalls the welcome screen.
            VLogger.e(e, "filterMigration错误.");
            postedDataMigration();
        });

    }

    @Override
    public void postedDataMigration() {
        handleInView(WelcomeContract.View::dataMigrationPostInit);
    }

    private void startMigration() {
        // A detached view (null) silently drops the migration start.
        WelcomeContract.View iView = getIView();
        if (iView != null) {
            iView.startDataMigration();
        }
    }

    @Override
    public void initAppData() {
        requestDiskPermission(() -> {
            doInitOnPermissionGrantedOrDenied(true);
        }, () -> {
            doInitOnPermissionDenied();
        });
    }

    private void requestDiskPermission(Runnable grantedRunnable, Runnable deniedRunnable) {
        // The same current activity is used for the request and for the denial dialog, so this
        // must run while an activity is in front.
        Activity activity = ActivityManager.get().currentActivity();
        PermissionUtils.requestByDefaultCode(activity, DynamicPermission.DISK, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionGranted(List<String> grantList) {
                if (grantedRunnable != null) {
                    grantedRunnable.run();
                }
            }

            @Override
            public void onPermissionDenied(List<String> grantList, List<String> denyList) {
                // The denied action is not run here. It is passed to the permission dialog.
                MPermissionAspect.showPermissionDialog(activity, deniedRunnable);
            }
        });
    }

    private void toNextView() {
        WelcomeContract.View welcomeView = getIView();
        if (welcomeView != null) {
            // routeClz runs here, after fullyInitCache has finished or failed, so the route sees
            // the auto-login state set during initialization.
            welcomeView.navigateNext(getIModel().routeClz());
        }
    }

    private void doInitOnPermissionGrantedOrDenied(boolean granted) {
        //初始化数据并校验(放置在子线程状况下操作,并防止启动图闪屏)
        Observable.timer(0, TimeUnit.SECONDS, RxSchedulers.io()).doOnNext(l -> {
            long st = SystemClock.elapsedRealtime();
            //预先执行后台任务
            new TaskBgPrior().execute();
            //强制初始化缓存
            PinYinUtils.getFirstCharPinYinOfWord("一");
            //IModel 初始化缓存 (权限是否合法问题)
            getIModel().fullyInitCache();
            //本地MAC号存储
            PermanentStatus.get().getAndInstallMac();
            // Pads startup to about 1.5 s: with 1200 ms spent, sleepTime is 300, so the thread
            // sleeps 300 ms. With 1450 ms spent, sleepTime is 50, which is below 100, so there is
            // no sleep.
            long spentTime = SystemClock.elapsedRealtime() - st;
            long sleepTime = 1500 - spentTime;
            if (sleepTime >= 100) {
                SystemClock.sleep(sleepTime);
            }
            VLogger.d("# fullyInitCache time spent: in " + spentTime + " ms ");
        }).compose(RxSchedulers.io2Main()).subscribe(aLong -> {
            toNextView();
        }, throwable -> {
            VLogger.e(throwable, "InitAppFromWcException!");
            toNextView();
        });
    }

    private void doInitOnPermissionDenied() {
        //若非自动登录 无异常
        if (getIModel().loginAutoAble()) {
            VLogger.d("#doInitOnPermissionDenied:loginAutoAble,but permission denied!!!");
            //抹除 token与账号关连状态 即退出登录
            TempStatus.get().tearDown();
        }
        // Initialization still runs after denial, so navigation happens either way.
        doInitOnPermissionGrantedOrDenied(false);
    }

    @Override
    protected IWelcomeModel initModel() {
        return new WelcomeModel();
    }
}
