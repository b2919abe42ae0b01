/*
 * Reads and writes app-level switches and preferences as a lazily created singleton, using a
 * SettingService obtained from MMClient and the SettingType.My scope for every entry. Each option
 * pairs a setter with a getter that use the same key string. The setter passes the raw value or
 * bean to settingService.create. The getter reads back a SettingModel<String> and converts its
 * text: Boolean.valueOf for switches, JSONUtil.parseType for beans, and Integer.valueOf for the
 * storage threshold. When no record exists, each getter returns its own fixed default, so the key
 * strings in each setter and getter must stay identical.
 */
package com.ixlaren.mmbusinesslogiclayer.statuscache;

import android.support.annotation.Nullable;

import com.ixlaren.memobile.utils.json.JSONUtil;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.bean.DepartmentBean;
import com.ixlaren.mmbusinesslogiclayer.bean.GestureBean;
import com.ixlaren.mmbusinesslogiclayer.bean.NotifyBean;
import com.ixlaren.mmbusinesslogiclayer.bean.WarningStorageThreshold;
import com.ixlaren.settings.model.SettingModel;
import com.ixlaren.settings.service.SettingService;
import com.ixlaren.settings.service.SettingType;

/**
 * 应用级开关
 */

public class SettingStatus {
    /**
     * Resolved once when the singleton is built, so MMClient must be able to supply SettingService
     * before the first get() call.
     */
    private SettingService settingService = MMClient.get().getJimInstance(SettingService.class);

    /**
     * Returns the single instance; the holder class defers construction until this first call.
     */
    public static SettingStatus get() {
        return InstanceHolder.INSTANCE;
    }

    private SettingStatus() {
    }

    /**
     * 获取是否打开指纹
     *
     * @return true，打开
     */
    public boolean isOpenedFingerPrint() {
        // With no stored record the fingerprint switch counts as off; a stored value counts as on
        // only if its text is "true" in any letter case, as Boolean.valueOf parses it.
        SettingModel<String> openedFinger = settingService.get(SettingType.My, "is_opened_fineger_print");
        if (openedFinger == null) {
            return false;
        }
        return Boolean.valueOf(openedFinger.getValue());
    }

    /**
     * 设置打开指纹
     *
     * @param isOpened true，打开
     */
    public void setOpenedFingerPrint(boolean isOpened) {
        settingService.create(SettingType.My, "is_opened_fineger_print", isOpened);
    }

    /**
     * 保存视频到系统相册模式
     *
     * @param open
     */
    public void setSaveVideo2SystemGalleryMode(boolean open) {
        settingService.create(SettingType.My, "isSaveVideoToSystemGallery", open);
    }

    /**
     * 是否保存视频到系统相册模式开启
     */
    public boolean isSaveVideo2SystemGalleryModeOpen() {
        SettingModel<String> cfg = settingService.get(SettingType.My, "isSaveVideoToSystemGallery");
        // Unlike most switches here, saving videos to the system gallery defaults to on when it
        // was never set.
        if (cfg == null) {
            return true;
        }
        return Boolean.valueOf(cfg.getValue());
    }

    /**
     * 保存图片到系统相册模式
     *
     * @param open
     */
    public void setSaveImage2SystemGalleryMode(boolean open) {
        settingService.create(SettingType.My, "isSaveImageToSystemGallery", open);
    }

    /**
     * 是否保存图片到系统相册模式开启
     */
    public boolean isSaveImage2SystemGalleryModeOpen() {
        SettingModel<String> cfg = settingService.get(SettingType.My, "isSaveImageToSystemGallery");
        // Saving images to the system gallery also defaults to on when no record exists.
        if (cfg == null) {
            return true;
        }
        return Boolean.valueOf(cfg.getValue());
    }

    /**
     * 进入页面就触发弹出消息模式
     *
     * @param open
     */
    public void setEnterTriggerMessageMode(boolean open) {
        settingService.create(SettingType.My, "isEnterTriggerMessageModeOpen", open);
    }

    /**
     * 是否进入页面就触发弹出消息模式开启
     */
    public boolean isEnterTriggerMessageModeOpen() {
        SettingModel<String> cfg = settingService.get(SettingType.My, "isEnterTriggerMessageModeOpen");
        if (cfg == null) {
            // The enter-page message popup stays off until explicitly enabled.
            return false;
        }
        return Boolean.valueOf(cfg.getValue());
    }

    /**
     * 耳机模式
     *
     * @param isEnable
     */
    public void setEarphoneModeOpen(boolean isEnable) {
        settingService.create(SettingType.My, "isEarphoneModeOpen", isEnable);
    }

    /**
     * 耳机模式是否开启
     */
    public boolean isEarphoneModeOpen() {
        SettingModel<String> cfg = settingService.get(SettingType.My, "isEarphoneModeOpen");
        if (cfg == null) {
            return false;
        }
        return Boolean.valueOf(cfg.getValue());
    }

    /**
     * 设置手势密码
     *
     * @param bean 密码
     */
    public void setGesture(GestureBean bean) {
        // The bean is handed to the service as is, while getGesture reads it back as JSON text, so
        // GestureBean must stay parseable by JSONUtil.
        settingService.create(SettingType.My, "gesturePassword", bean);
    }

    /**
     * 获取手势密码
     *
     * @return 密码
     */
    public @Nullable
    GestureBean getGesture() {
        SettingModel<String> cfg = settingService.get(SettingType.My, "gesturePassword");
        // Returns null when no gesture was ever saved or after clearGesture deleted the record.
        return cfg == null ? null : JSONUtil.parseType(cfg.getValue(), GestureBean.class);
    }

    /**
     * 清除手势密码
     */
    public void clearGesture() {
        settingService.delete(SettingType.My, "gesturePassword");
    }

    /**
     * 设置OA账号登录进行是否需要LCSP验证
     *
     * @param enable 是否打开OA账号登录进行是否需要LCSP验证
     */
    public void setOAAccountProcedureVerifyEnable(boolean enable) {
        settingService.create(SettingType.My, "isEnableOAAccountLCSPVerify", enable);
    }

    /**
     * 获取OA账号登录进行是否需要LCSP验证是否打开
     *
     * @return true 打开OA账号登录进行需要LCSP验证
     */
    public boolean isOAAccountProcedureVerifyEnable() {
        SettingModel<String> cfg = settingService.get(SettingType.My, "isEnableOAAccountLCSPVerify");
        // A missing record means LCSP verification is off.
        return cfg == null ? false : Boolean.valueOf(cfg.getValue());
    }

    /**
     * 清除OA账号登录进行是否需要LCSP验证配置
     */
    public void clearOAAccountProcedureVerify() {
        settingService.delete(SettingType.My, "isEnableOAAccountLCSPVerify");
    }

    /**
     * 设置消息通知
     *
     * @param bean bean
     */
    public void setNotify(NotifyBean bean) {
        settingService.create(SettingType.My, "messageNotify", bean);
    }

    /**
     * 获取消息通知
     *
     * @return bean
     */
    public @Nullable
    NotifyBean getNotify() {
        SettingModel<String> cfg = settingService.get(SettingType.My, "messageNotify");
        // When nothing is stored, this returns a freshly built NotifyBean carrying its constructor
        // defaults rather than null.
        return cfg == null ? new NotifyBean() : JSONUtil.parseType(cfg.getValue(), NotifyBean.class);
    }

    /**
     * 设置应用列表默认打开企业
     *
     * @param bean bean
     */
    public void setListDepartment(DepartmentBean bean) {
        settingService.create(SettingType.My, "appListDepartment", bean);
    }

    /**
     * 获取应用列表默认打开企业
     *
     * @return bean
     */
    public @Nullable
    DepartmentBean getListDepartment() {
        SettingModel<String> cfg = settingService.get(SettingType.My, "appListDepartment");
        if (cfg == null) {
            return null;
        }
        return JSONUtil.parseType(cfg.getValue(), DepartmentBean.class);
    }

    /**
     * 设置精简应用提醒项
     *
     * @param compact true 精简应用提醒项
     */
    public void setCompactAppRemind(boolean compact) {
        settingService.create(SettingType.My, "isCompactAppRemind", compact);
    }

    /**
     * 获取精简应用提醒项
     *
     * @return true 精简应用提醒项
     */
    public boolean isCompactAppRemind() {
        SettingModel<String> cfg = settingService.get(SettingType.My, "isCompactAppRemind");
        if (cfg == null) {
            // With no user choice stored, the value comes from ConfigurationManager, so the user
            // setting overrides that configuration only once it has been saved.
            return ConfigurationManager.get().isCompactAppRemind();
        }
        return Boolean.valueOf(cfg.getValue());
    }

    /**
     * 获取存储报警阈值
     *
     * @return 阈值
     */
    public WarningStorageThreshold getWaringStorageThreshold() {
        SettingModel<String> setting = settingService.get(SettingType.My, "warningStorageThreshold");
        if (setting == null) {
            // Index -1 is what callers receive when no threshold has been saved.
            return new WarningStorageThreshold(-1);
        } else {
            // The stored text is parsed as an integer index; non-numeric text makes
            // Integer.valueOf throw NumberFormatException.
            return new WarningStorageThreshold(Integer.valueOf(setting.getValue()));
        }
    }

    /**
     * 设置存储报警阈值配置
     *
     * @param threshold 阈值
     */
    public void setWaringStorageThreshold(WarningStorageThreshold threshold) {
        // A null threshold leaves any stored value unchanged.
        if (threshold == null) {
            return;
        }
        // Only the index is stored, which is what getWaringStorageThreshold parses back.
        settingService.create(SettingType.My, "warningStorageThreshold", threshold.getThresholdIndex());
    }


    /**
     * The JVM initializes this holder class only on first access, which gives a lazily created
     * instance without explicit locking.
     */
    private static class InstanceHolder {
        private final static SettingStatus INSTANCE = new SettingStatus();
    }
}
