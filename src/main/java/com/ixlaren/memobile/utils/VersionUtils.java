/*
 * Builds and shows the two upgrade prompts from the cached newest-app record in PermanentStatus.
 * Both return null when nothing is cached or the user has already dismissed that prompt for the
 * current newest version, unless ignoreIsShow forces it. The two prompts keep their dismissals in
 * the same ignore set under different keys.
 */
package com.ixlaren.memobile.utils;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.upgrade.UpgradeManager;
import com.ixlaren.memobile.utils.app.AppInfo;
import com.ixlaren.memobile.utils.file.FileIntentUtils;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.nlb.model.NewestApp;

import java.io.File;

public class VersionUtils {
    public static boolean isNewest() {
        return PermanentStatus.get().isAppNewest();
    }

    @Nullable
    public static CustomDialog showVersionUpdateDialog(Context ctx, boolean ignoreIsShow) {
        NewestApp newestApp = PermanentStatus.get().getLastNewestApp();
        if (newestApp == null) {
            return null;
        }
        final String newestVersion = newestApp.getNewestVersion();
        if (!ignoreIsShow) {
            //当有新版本可用时，升级提示只显示一次，忽略后不再提醒
            boolean isIgnore = PermanentStatus.get().getIgnoresForThisVersion().contains(newestVersion);
            if (isIgnore) {
                //静默升级
                UpgradeManager.get().upgradeSilently();
                return null;
            }
        }
        final String appName = AppInfo.getAppName(ctx);
        CustomDialog dialog = new CustomDialog(ctx, false, false, true);
        dialog.setTitle(ctx.getString(R.string.find_new_version) + appName);
        dialog.setTitleColor(ctx.getResources().getColor(R.color.colorLightTranslucentBlack));
        dialog.setTitleSize(DensityUtil.sp2px(ctx, 6));
        String bodyText = "当前版本：" + newestApp.getCurrentVersion() +
                "\n最新版本：" + newestVersion + "\n需要现在更新 " + appName + "?";
        dialog.setBodyText(bodyText);
        dialog.setOKVisible(View.VISIBLE);
        dialog.setCancelVisible(View.VISIBLE);
        // The OK button is labelled remind later and records the version as ignored; the Cancel
        // button is labelled update now and starts the background download.
        dialog.getOkView().setText(ctx.getString(R.string.remind_me_later));
        dialog.setOKListener(v ->
                PermanentStatus.get().addIgnoreForThisVersion(newestVersion));
        dialog.getCancelView().setText(ctx.getString(R.string.update_now));
        dialog.setCancelListener(v -> {
            ToastUtils.showShort("后台下载中...");
            // 后台下载服务
            UpgradeManager.get().upgrade(newestVersion, newestApp.getAppDownloadUrl());
        });
        dialog.show();
        return dialog;
    }

    @Nullable
    public static CustomDialog showVersionReadyDialog(Context ctx, String body, final File file, boolean ignoreIsShow) {
        NewestApp newestApp = PermanentStatus.get().getLastNewestApp();
        if (newestApp == null) {
            return null;
        }
        // The prefix keeps this prompt's dismissal apart from the update prompt's, e.g.
        // "versionReady-2.1.0" next to "2.1.0", so dismissing one does not hide the other.
        final String ignoreTips = "versionReady-" + newestApp.getNewestVersion();
        if (!ignoreIsShow) {
            boolean isIgnore = PermanentStatus.get().getIgnoresForThisVersion().contains(ignoreTips);
            if (isIgnore) {
                return null;
            }
        }
        CustomDialog dialog = new CustomDialog(ctx, false, false, true);
        dialog.setTitle(ctx.getString(R.string.has_dowanloaded_new_version));
        dialog.setTitleColor(ctx.getResources().getColor(R.color.colorLightTranslucentBlack));
        dialog.setTitleSize(DensityUtil.sp2px(ctx, 6));
        dialog.setOKVisible(View.VISIBLE);
        dialog.setCancelVisible(View.VISIBLE);
        dialog.setBodyText(body);
        dialog.getOkView().setText(ctx.getString(R.string.remind_me_later));
        dialog.getCancelView().setText(ctx.getString(R.string.update_now));
        dialog.setOKListener(v ->
                PermanentStatus.get().addIgnoreForThisVersion(ignoreTips));
        dialog.setCancelListener(v -> {
            // The open-file intent only serves as a check that the package file can be opened;
            // installation itself is handed to SystemIntent.installApk.
            Intent intent = FileIntentUtils.openFile(ctx, file);
            if (intent != null) {
                SystemIntent.installApk(ctx, file);
            } else {
                ToastUtils.showShort("很抱歉，更新包运行失败,请重新下载！");
            }
        });
        dialog.show();
        return dialog;
    }
}
