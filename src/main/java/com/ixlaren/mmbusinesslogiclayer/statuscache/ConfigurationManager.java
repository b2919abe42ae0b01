/*
 * Builds the app's effective client configuration and answers typed questions about it. Defaults
 * come from a bundled raw JSON resource, optionally overlaid by a second raw file whose name is
 * read from a resource string. Key/value settings stored for a config server id are then laid over
 * a fresh copy of those defaults. The singleton is created once through init or get, and its
 * constructor runs resetServerConfig. That step loads the defaults, settles on a server id (partly
 * from connection values inside the defaults), and calls reloadServerConfig, which rebuilds
 * mConfigMapping through resetClientConfig. Every getter reads mConfigMapping, so each sees the
 * result of the latest reset.
 */
package com.ixlaren.mmbusinesslogiclayer.statuscache;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.common.Strings;
import com.ixlaren.common.util.GsonUtils;
import com.ixlaren.memobile.utils.json.JSONUtil;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.memobile.utils.string.RegularUtils;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.bean.Configuration;
import com.ixlaren.mmbusinesslogiclayer.bean.Vpn;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.utils.RawUtils;
import com.ixlaren.mmbusinesslogiclayer.utils.ResUtils;
import com.ixlaren.preferences.GeneralUrlProtocol;
import com.ixlaren.settings.model.SettingModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigurationManager {
    /**
     * Name of the raw resource holding the base default configuration JSON object; genConfig
     * always reads it first.
     */
    private static final String DEFAULT_CONFIG_NAME = "_default_config";
    /**
     * Name of a resource string whose value, when non-empty, names a second raw JSON file whose
     * keys override the base defaults.
     */
    private static final String DEFAULT_CLIENT_NAME = "CLIENT_CONFIG";
    /**
     * Name of the raw resource holding the JSON array that getConfigVpnList parses into Vpn
     * objects.
     */
    private static final String VPN_CONFIG_LIST = "_vpn_list";
    /**
     * Volatile so the double-checked locking in init publishes a fully constructed instance to
     * other threads.
     */
    private static volatile ConfigurationManager instance;

    /**
     * Per-key cache of values parsed by the getByName helpers. resetClientConfig does not clear
     * it, so cached entries outlive a reload.
     */
    private final Map<String, Object> mConfigValueCache = new ConcurrentHashMap<String, Object>();

    /**
     * Effective configuration: a copy of the defaults plus server entries. It is replaced by a new
     * map on every reset, never merged into the old one.
     */
    private Map<String, Object> mConfigMapping;
    /**
     * Lazily built defaults shared by every reset. genDefaultConfig hands out copies so that
     * server overrides never reach it.
     */
    private Map<String, Object> mDefaultConfigMapping;

    /**
     * Raw SettingModel objects from the last server settings load, keyed like mConfigMapping. It
     * holds only server-sent keys, never defaults.
     */
    private final Map<String, SettingModel> mServerConfigMapping = new ConcurrentHashMap<String, SettingModel>();

    /**
     * Runs the full reset with useConnConfiguration true, so a server id passed on first creation
     * is re-derived from the locally cached connection configuration.
     */
    private ConfigurationManager(Context appResStrContext, String configServerId) {
        resetServerConfig(appResStrContext, configServerId, true);
    }

    /**
     * Calls init with null arguments, so if it runs first the defaults load through the
     * application context obtained from MMClient. After creation it simply returns the existing
     * instance.
     */
    public static ConfigurationManager get() {
        return init(null, null);
    }

    /**
     * Public reset path. With a non-null configServerId, that id is used exactly as given.
     */
    @UiThread
    public void resetServerConfig(Context resStrContext, String configServerId) {
        resetServerConfig(resStrContext, configServerId, false);
    }

    /**
     * 重置服务器的配置文件，注意context最好是app级别
     *
     * @param appResStrContext
     * @param configServerId        配置信息对应的server_id
     * @param useConnConfiguration  configServerId不为空时是否改用本地缓存的连接配置重新确定server_id
     */
    private void resetServerConfig(Context appResStrContext, String configServerId, boolean useConnConfiguration) {
        // The defaults must be in place before the server id is chosen, because getAppConnection
        // and getConnectionStrategy below read mConfigMapping.
        mConfigMapping = genDefaultConfig(appResStrContext);

        // A null id is derived from the default connection host and port values and the HTTPS
        // strategy.
        if (configServerId == null) {
            Configuration.AppConnection appConnection = getAppConnection();
            Configuration.ConnectStrategy connectionStrategy = getConnectionStrategy();
            configServerId = PermanentStatus.get().getConfigServerId(appConnection, connectionStrategy);
        } else if (useConnConfiguration) {
            Configuration.AppConnection appConnection = PermanentStatus.get().getLocalConnConfiguration();
            Configuration.ConnectStrategy connectionStrategy = getConnectionStrategy();
            configServerId = PermanentStatus.get().getConfigServerId(appConnection, connectionStrategy);
        }

        reloadServerConfig(configServerId);
    }

    /**
     * Looks up the stored settings JSON for the id, parses it as a list of SettingModel, and
     * rebuilds the mapping. If nothing is stored or parsing yields null, the mapping falls back to
     * pure defaults.
     */
    public void reloadServerConfig(String configServerId) {
        VLogger.d("reloadServerConfig for current serverId " + configServerId);
        String config = PermanentStatus.get().getSettingConfig(configServerId);
        Type type = new TypeToken<List<SettingModel>>() {}.getType();
        List<SettingModel> list = JSONUtil.parseType(config, type);
        resetClientConfig(list);
    }

    /**
     * Rebuilds the effective mapping as defaults overlaid with server entries. Every call starts
     * from scratch, so a key the server dropped falls back to its default.
     */
    private void resetClientConfig(List<SettingModel> list) {
        //先重置为默认的配置
        mConfigMapping = genDefaultConfig(null);
        mServerConfigMapping.clear();

        // An empty or missing server list leaves pure defaults and an empty mServerConfigMapping.
        if (list == null || list.isEmpty()) {
            return;
        }

        for (SettingModel sm : list) {
            String key = sm.getKey();
            String value = sm.getValue();
            // Null server values become an empty string, which parse2Double treats as absent, so
            // the caller's default applies.
            if (value == null) {
                value = "";
            }

            // A server key replaces the default of the same name. When a key appears twice in the
            // list, the later entry wins in both maps.
            mConfigMapping.put(key, value);
            mServerConfigMapping.put(key, sm);
        }
    }


    /**
     * Arguments matter only on the call that creates the instance. Later calls ignore them and
     * return the existing singleton; use resetServerConfig to change the server id.
     */
    public static ConfigurationManager init(Context resStrContext, String serverId) {
        if (instance == null) {
            synchronized (ConfigurationManager.class) {
                if (instance == null) {
                    instance = new ConfigurationManager(resStrContext, serverId);
                }
            }
        }

        return instance;
    }

    /***
     * client 配置的地方
     * 1.先读取_default_config的内容
     * 2.如果资源中配置了CLIENT_CONFIG,会加载其对应的配置文件,并替换相应的字段
     * @param context
     * @return
     */
    private Map<String, Object> genDefaultConfig(Context context) {
        // Returns a new mutable HashMap each time, so callers can put server values without
        // touching the cached defaults.
        final Map<String, Object> result;

        // An empty cached map counts as not loaded, so a failed or empty defaults parse is retried
        // on the next call.
        if (mDefaultConfigMapping != null && !mDefaultConfigMapping.isEmpty()) {
            result = new HashMap<String, Object>(mDefaultConfigMapping);
        } else {
            if (context == null) {
                context = MMClient.get().app();
            }
            // A missing CLIENT_CONFIG resource string gives null, and genConfig then skips the
            // override file.
            String customMdmName = ResUtils.getResStr(context, DEFAULT_CLIENT_NAME, null);
            mDefaultConfigMapping = genConfig(context, customMdmName);
            result = new HashMap<String, Object>(mDefaultConfigMapping);
        }


        return result;
    }


    /**
     * Parses the base defaults, then copies every key of the optional extra file over them. For
     * example, base {A:1,B:2} and extra {B:3} give {A:1,B:3}. A file that fails to parse
     * contributes nothing.
     */
    private Map<String, Object> genConfig(Context context, String extConfigName) {
        String defaultJson = RawUtils.readRaw(context, DEFAULT_CONFIG_NAME);
        Type type = new TypeToken<Map<String, Object>>() {}.getType();

        Map<String, Object> defaultConfigMapping = JSONUtil.parseType(defaultJson, type);
        if (defaultConfigMapping == null) {
            // Falls back to an empty map so that override merging and the caller's copy still
            // work.
            defaultConfigMapping = new LinkedHashMap<String, Object>();
        }

        if (!TextUtils.isEmpty(extConfigName)) {
            String extJson = RawUtils.readRaw(context, extConfigName);
            Map<String, Object> extMapping = JSONUtil.parseType(extJson, type);
            if (extMapping != null) {
                for (String key : extMapping.keySet()) {
                    defaultConfigMapping.put(key, extMapping.get(key));
                }
            }
        }

        return defaultConfigMapping;
    }


    /**
     * Reads host and port values as stored in the defaults JSON. Ports are cast to Double, the
     * type these numeric JSON values are expected to have here, and absent ports become 0.
     */
    public Configuration.AppConnection getAppConnection() {
        String imHost = (String) mConfigMapping.get("Conn_Host");
        String caHost = (String) mConfigMapping.get("Ca_Host");

        int imPort = validateDouble2Int((Double) mConfigMapping.get("Conn_Port"));
        int caPort = validateDouble2Int((Double) mConfigMapping.get("Ca_Port"));

        int imHttpsPort = validateDouble2Int((Double) mConfigMapping.get("Conn_Https_Port"));
        int caHttpsPort = validateDouble2Int((Double) mConfigMapping.get("Ca_Https_Port"));
        return new Configuration.AppConnection(imHost, imPort, caHost, caPort, imHttpsPort, caHttpsPort);
    }

    /**
     * Absent HTTPS flags default to false, so both connections use plain ports unless configured
     * otherwise.
     */
    public Configuration.ConnectStrategy getConnectionStrategy() {
        boolean isImConnHttps = validateBoolean((Boolean) mConfigMapping.get("Https_In_Im"), false);
        boolean isCaConnHttps = validateBoolean((Boolean) mConfigMapping.get("Https_In_Ca"), false);
        return new Configuration.ConnectStrategy(isImConnHttps, isCaConnHttps);
    }

    /**
     * Null becomes 0, and fractions are truncated: 8080.0 gives 8080, 443.9 gives 443.
     */
    private int validateDouble2Int(Double val) {
        val = val == null ? 0.0 : val;
        return val.intValue();
    }

    private boolean validateBoolean(Boolean val, boolean defaultV) {
        boolean result = val == null ? defaultV : val.booleanValue();
        return result;
    }


    public List<Vpn> getConfigVpnList() {
        String json = RawUtils.readRaw(MMClient.get().app(), VPN_CONFIG_LIST);
        Type type = new TypeToken<List<Vpn>>() {}.getType();

        List<Vpn> vpnList = JSONUtil.parseType(json, type);
        if (vpnList == null) {
            vpnList = new ArrayList<Vpn>();
        }
        return vpnList;
    }

    /**
     * Returns null unless Vpn_Id is a non-empty string. Vpn_Port stays null when absent, otherwise
     * it is truncated to an int.
     */
    @Nullable
    public Vpn getConfigVpn() {
        Vpn vpn = null;
        String vpnId = (String) mConfigMapping.get("Vpn_Id");
        if (!TextUtils.isEmpty(vpnId)) {
            String vpnLiteral = (String) mConfigMapping.get("Vpn_Literal");
            String vpnHost = (String) mConfigMapping.get("Vpn_Host");
            Double d = (Double) mConfigMapping.get("Vpn_Port");
            Integer vpnPort = null;
            if (d != null) {
                vpnPort = d.intValue();
            }
            String name = (String) mConfigMapping.get("Vpn_Name");
            String pwd = (String) mConfigMapping.get("Vpn_Pwd");

            vpn = new Vpn(vpnId, vpnLiteral, vpnHost, vpnPort, name, pwd);
        }
        return vpn;
    }

    /**
     * Registration shows only when EnableRegistration parses to a number above zero. Enable_VPN is
     * read as a Boolean, with absent meaning false.
     */
    public Configuration.LoginCategory getLoginCategory() {
        Double registrationVal = parse2Double("EnableRegistration", null);
        boolean showRegistration = registrationVal != null && registrationVal > 0.0;
        Boolean enableVpn = (Boolean) mConfigMapping.get("Enable_VPN");
        enableVpn = enableVpn == null ? false : enableVpn.booleanValue();
        return new Configuration.LoginCategory(showRegistration, enableVpn, isTrustPreloadVpnConnConfig());
    }

    /**
     * Expects a Boolean value. Absent gives false.
     */
    public boolean isTrustPreloadVpnConnConfig() {
        Boolean trust = (Boolean) mConfigMapping.get("Trust_Preload_Vpn_Conn_Config");
        trust = trust == null ? false : trust.booleanValue();
        return trust;
    }

    /**
     * Expects HomeView_Subviews to be set. The result is a fixed-size list of the comma-separated
     * ids, untrimmed: "chat,apps" gives [chat, apps].
     */
    public List<String> getHomeTabs() {
        String homeTabStr = (String) mConfigMapping.get("HomeView_Subviews");
        List<String> result = Arrays.asList(homeTabStr.split(","));
        return result;
    }

    /**
     * Keeps the order of tabIds. Tabs with no HomeView_Subviews_<id>_Title entry are left out
     * rather than mapped to null.
     */
    public Map<String, String> getHomeTabTitles(List<String> tabIds) {
        Map<String, String> result = new LinkedHashMap<>();
        for (String tabId : tabIds) {
            String title = getHomeTitleFromConfig(tabId);
            if (title != null) {
                result.put(tabId, title);
            }
        }
        return result;
    }


    private String getHomeTitleFromConfig(String homeTag) {
        String configVal = (String) mConfigMapping.get("HomeView_Subviews_" + homeTag + "_Title");
        return configVal;
    }


    /**
     * Expects AddBook_UpMenu to be set. For "scan,add" it returns entries scan and add, in that
     * order, titled by AddBook_UpMenu_scan_Title and AddBook_UpMenu_add_Title; a missing title
     * stays null.
     */
    public Map<String, Configuration.AddressBookUpMenuItem> getAddressBookUpMenu() {
        Map<String, Configuration.AddressBookUpMenuItem> result = new LinkedHashMap<>();
        String common = (String) mConfigMapping.get("AddBook_UpMenu");
        String[] commons = common.split(",");
        for (String item : commons) {
            Configuration.AddressBookUpMenuItem cfg = new Configuration.AddressBookUpMenuItem();
            String title = (String) mConfigMapping.get(buildUpMenuStr(item, "Title"));
            cfg.setTitle(title);
            result.put(item, cfg);
        }
        return result;
    }


    private String buildUpMenuStr(String upMenuKey, String prop) {
        String result = "AddBook_UpMenu_" + upMenuKey + "_" + prop;
        return result;
    }

    /**
     * Each field comes straight from the mapping and may be null.
     */
    public Configuration.UserHead getUserHead() {

        String url = (String) mConfigMapping.get("UserDefaultHead_URL");
        String imageId = (String) mConfigMapping.get("UserDefaultHead_ImgId");
        String pinYin = (String) mConfigMapping.get("UserDefaultHead_PinYin");
        return new Configuration.UserHead(imageId, url, pinYin);
    }


    public Configuration.GroupHeadImg getGroupHeadImg() {
        String imgId = (String) mConfigMapping.get("GroupNormalHead_ImgId");
        return new Configuration.GroupHeadImg(imgId);
    }

    public Configuration.LaunchView getLaunchView() {
        String url = (String) mConfigMapping.get("LaunchView_URL");
        return new Configuration.LaunchView(url);
    }

    /**
     * Expects a String value, which is how server settings are stored. Null or empty gives
     * defaultValue. "1" gives 1.0, while "abc" logs an error and also gives defaultValue.
     */
    private Double parse2Double(String key, Double defaultValue) {
        String value = (String) mConfigMapping.get(key);
        if (!TextUtils.isEmpty(value)) {
            try {
                defaultValue = Double.parseDouble(value);
            } catch (Throwable e) {
                VLogger.e(e, "config#parse2Double failed....");
            }
        }

        return defaultValue;
    }

    /**
     * True only for a parsed value above zero. "1" gives true, while "0", "-1", garbage or absent
     * give false.
     */
    private boolean parse2Boolean(String key) {
        Double result = parse2Double(key, null);
        return result != null && result > 0;
    }


    /**
     * Unlike most flags here, an absent MyInfo_Edit means editable. Only an explicit value of 0 or
     * below turns editing off.
     */
    public Configuration.EditUserInfo getEditUserInfo() {
        Double showVal = parse2Double("MyInfo_Edit", null);
        return new Configuration.EditUserInfo(showVal == null || showVal > 0);
    }


    public String getActivateTabId() {
        String result = (String) mConfigMapping.get("HomeView_ActivateTabId");
        return result;
    }

    /**
     * Hide-style flag: absent or "0" shows the department, and any positive number hides it.
     */
    public boolean shouldShowDepartment() {
        final String k = "AddBook_MyDepartmentHidden";
        Double hideVal = parse2Double(k, null);
        boolean hide = hideVal != null && hideVal > 0;
        return !hide;
    }


    /**
     * Both entries are shown unless their hidden flag parses above zero.
     */
    public Configuration.ContactSetting getContactSetting() {
        Double hideValUs = parse2Double("MySetting_ContactUsHidden", null);
        boolean hideUs = hideValUs != null && hideValUs > 0;
        Double hideValService = parse2Double("MySetting_CustomerServiceHidden", null);
        boolean hideService = hideValService != null && hideValService > 0;
        return new Configuration.ContactSetting(!hideUs, !hideService);
    }


    /**
     * Phone and email are raw, possibly null values. Each visibility flag is the negation of a
     * hidden flag, so absent means shown.
     */
    public Configuration.ContactUs getContactUsConfig() {
        String phoneNum = (String) mConfigMapping.get("AppContactUs_ServicePhone");
        String email = (String) mConfigMapping.get("AppContactUs_ServiceEMail");
        boolean hideCopyright = parse2Boolean("AppContactUs_CopyRightHidden");
        boolean hideThePhone = parse2Boolean("AppContactUs_ServicePhoneHidden");
        boolean hideTheEmail = parse2Boolean("AppContactUs_ServiceEMailHidden");
        boolean hidePrivacyPolicy = parse2Boolean("AppContactUs_PrivacyPolicyHidden");
        boolean hideUserAgreement = parse2Boolean("AppContactUs_UserAgreementHidden");
        return new Configuration.ContactUs(email, phoneNum, !hideCopyright, !hideThePhone, !hideTheEmail, !hidePrivacyPolicy, !hideUserAgreement);
    }

    public Configuration.AboutPage getAboutPageConfig() {
        boolean hideUserGuide = parse2Boolean("AboutPage_UserGuideHidden");
        boolean hideQRCode = parse2Boolean("AboutPage_QRCodeHidden");
        return new Configuration.AboutPage(!hideUserGuide, !hideQRCode);
    }

    /**
     * Off unless the value parses above zero.
     */
    public boolean isAppCenterFocusImgClickable() {
        Double clickable = parse2Double("AppCenter_TopBar_ImageClickable", null);
        return clickable != null && clickable > 0;
    }

    /**
     * Returns -1 when unset. Set values are truncated, so "3.7" gives 3.
     */
    public int getAppCenterTopBarImageInterval() {
        Double interval = parse2Double("AppCenter_TopBar_ImageInterval", null);
        return interval == null ? -1 : interval.intValue();
    }

    /**
     * AppCenter_TopBar_ImageList holds a JSON array as a string. A blank value, a parse error or a
     * null result all give an empty list, and the caller always gets a new mutable list.
     */
    public List<Configuration.AppCenterImage> getAppCenterImageList() {
        List<Configuration.AppCenterImage> imageList = new ArrayList<>();
        String jArray = (String) mConfigMapping.get("AppCenter_TopBar_ImageList");
        if (!Strings.isBlank(jArray)) {
            try {
                Type type = new TypeToken<List<Configuration.AppCenterImage>>() {}.getType();
                List<Configuration.AppCenterImage> ris = GsonUtils.toClass(jArray, type);
                if (ris != null) {
                    imageList.addAll(ris);
                }
            } catch (Throwable e) {
                // malformed image list config is ignored
            }
        }
        return imageList;
    }

    /**
     * All spaces are stripped before splitting the sort order, so " a, b " gives [a, b]. The sort
     * list is null when the key is absent and empty when only spaces were configured. Titles come
     * from a JSON object string and are never null.
     */
    public Configuration.PersonalInfoCard getPersonalInfoCard() {
        Double hideValExtItem = parse2Double("PersonalCard_ExtItemHidden", null);
        boolean hideExtItem = hideValExtItem != null && hideValExtItem > 0;

        List<String> extItemSort = null;
        String extItemSortConfig = (String) mConfigMapping.get("PersonalCard_ExtItemSort");
        if (extItemSortConfig != null) {
            extItemSortConfig = extItemSortConfig.replaceAll(" ", "");
            if (extItemSortConfig.length() == 0) {
                extItemSort = new ArrayList<>();
            } else {
                extItemSort = Arrays.asList(extItemSortConfig.split(","));
            }
        }

        Map<String, String> itemTitles = null;
        String titleJson = (String) mConfigMapping.get("PersonalCard_Item_Title");
        if (!TextUtils.isEmpty(titleJson)) {
            Type type = new TypeToken<Map<String, String>>() {}.getType();
            itemTitles = JSONUtil.parseType(titleJson, type);
        }
        if (itemTitles == null) {
            itemTitles = new HashMap<>();
        }

        return new Configuration.PersonalInfoCard(!hideExtItem, extItemSort, itemTitles);
    }


    /**
     * Empty or absent gives null. A value that is still not a valid URL after formatting is logged
     * but returned anyway.
     */
    @Nullable
    public String getPersonalMobileEditUrl() {
        String editUrl = (String) mConfigMapping.get("PersonalCard_MobileEdit_URL");
        if (!TextUtils.isEmpty(editUrl)) {
            editUrl = GeneralUrlProtocol.format(editUrl, null);
            if (!RegularUtils.isValidURL(editUrl)) {
                VLogger.e("#getPersonalMobileEditUrl ,return invalidate url=" + editUrl);
            }

        } else {
            editUrl = null;
        }
        return editUrl;
    }

    /**
     * Password edit and account binding default to shown. OA account exchange and procedure auth
     * default to disabled.
     */
    public Configuration.AccountSecurity getAccountSecurity() {
        Double hideValPwdEdit = parse2Double("AccountSecurity_PasswordEditHidden", null);
        boolean hideAccountPasswordEdit = hideValPwdEdit != null && hideValPwdEdit > 0;
        Double hideValAccountBind = parse2Double("AccountSecurity_AccountBindHidden", null);
        boolean hideAccountBind = hideValAccountBind != null && hideValAccountBind > 0;

        Double enAccExchange = parse2Double("AccountSecurity_OAAccount_Exchange_Enable", null);
        boolean enableOAAccountExchange = enAccExchange != null && enAccExchange > 0;

        return new Configuration.AccountSecurity(!hideAccountPasswordEdit, !hideAccountBind, enableOAAccountExchange, isEnableOAAccountProcedureAuth());
    }

    public boolean isEnableOAAccountProcedureAuth() {
        Double enableAuth = parse2Double("AccountSecurity_OALiuchengshenpiAuthEnable", null);
        boolean enableOAAccountPPAuth = enableAuth != null && enableAuth > 0;
        return enableOAAccountPPAuth;
    }

    /**
     * Values not starting with "http" are treated as relative and prefixed with the CA host
     * through GeneralUrlProtocol, so "/pwd/edit" becomes that host plus the path. Formatting is
     * applied only when format is true.
     */
    @Nullable
    public String getAccountSecurityPasswordEditUrl(boolean format) {
        String editUrl = (String) mConfigMapping.get("AccountSecurity_PasswordEdit_URL");
        if (!TextUtils.isEmpty(editUrl)) {
            if (!editUrl.startsWith("http") && !editUrl.startsWith("https")) {
                //补全相对路径
                editUrl = GeneralUrlProtocol.appCAHostPlusRelativeURL(editUrl);
            }

            if (format) {
                editUrl = GeneralUrlProtocol.format(editUrl, null);
            }
        } else {
            editUrl = null;
        }
        return editUrl;
    }

    /**
     * Same as the one-argument form with formatting applied.
     */
    @Nullable
    public String getAccountSecurityPasswordEditUrl() {
        String editUrl = getAccountSecurityPasswordEditUrl(true);
        return editUrl;
    }

    /**
     * Returned unformatted. An invalid URL is logged but still returned, and empty gives null.
     */
    @Nullable
    public String getAccountSecurityPasswordRecoveryUrl() {
        String url = (String) mConfigMapping.get("LoginView_PasswordRecovery_URL");
        if (!TextUtils.isEmpty(url)) {
            if (!RegularUtils.isValidURL(url)) {
                VLogger.e("#getAccountSecurityPasswordRecoveryUrl ,return invalidate url=" + url);
            }
        } else {
            url = null;
        }
        return url;

    }

    public boolean enableSocialShare() {
        Double showSS = parse2Double("SocialShare_Enable", null);
        boolean enableSS = showSS != null && showSS > 0;
        return enableSS;
    }

    public boolean enableCheckAppPerLaunch() {
        Double showCheckApp = parse2Double("ForceUpdateApp_Enable", null);
        boolean result = showCheckApp != null && showCheckApp > 0;
        return result;
    }

    public boolean enableMessageFire() {
        Double enabled = parse2Double("MessageFire_Enable", null);
        boolean result = enabled != null && enabled > 0;
        return result;
    }

    /**
     * Group burn-after-reading needs MessageFire_Enable above zero and
     * MessageFire_GroupChat_Disable absent or not positive. When the first is off, the second is
     * never read.
     */
    public boolean enableGroupMessageFire() {
        boolean result = enableMessageFire();
        if (result) {
            Double enabled = parse2Double("MessageFire_GroupChat_Disable", null);
            boolean groupDisable = enabled != null && enabled > 0;
            result = !groupDisable;
        }

        return result;
    }

    /**
     * 返回配置中，指定类型的chat_item删除， 需要对应的本地消息 记录也删去
     *
     * @param chatType 用户、群组、应用提醒
     * @return 配置中指定的chat_item类型，删除时，是否也删去对应的本地消息
     */
    public boolean isDeleteChatItemWithLocalMessage(ChatType chatType) {
        // Chat types other than USER, GROUP and APP_REMIND leave res null, giving false.
        Double res = null;
        if (chatType == ChatType.USER) {
            res = parse2Double("ChatItem_User_Delete", null);
        } else if (chatType == ChatType.GROUP) {
            res = parse2Double("ChatItem_Group_Delete", null);
        } else if (chatType == ChatType.APP_REMIND) {
            res = parse2Double("ChatItem_AppRemind_Delete", null);
        }
        boolean result = res != null && res > 0;
        return result;
    }

    //设置日志文件最大个数
    public int getMaxNumberOfLogFiles() {
        // Defaults to 30 files when unset or unparsable. "1.9" gives 1 through truncation.
        Double maxNumber = parse2Double("MaxNumberOfLogFiles", 30.0);
        return maxNumber.intValue();
    }

    /**
     * Defaults to one page.
     */
    public int getIntroductionPageCount() {
        Double pageNum = parse2Double("Introduction_Page_Count", 1.0);
        return pageNum.intValue();
    }

    /**
     * Defaults to one banner.
     */
    public int getAppCenterBannerCount() {
        Double bannerCount = parse2Double("AppCenter_Banner_Count", 1.0);
        return bannerCount.intValue();
    }

    @Nullable
    public String getAppDownloadPageUrl() {
        String appDownPageUrl = (String) mConfigMapping.get("AppDownPageURL");
        return appDownPageUrl;
    }

    /**
     * These enable flags are all false unless the value parses to a number above zero.
     */
    public boolean isUseSSLSocketConnect() {
        Double use = parse2Double("UseSSLSocketConnect", null);
        boolean result = use != null && use > 0;
        return result;
    }

    public boolean isForceLogin() {
        Double forceLogin = parse2Double("ForceLogin", null);
        boolean result = forceLogin != null && forceLogin > 0;
        return result;
    }

    public boolean isVpnForceLogin() {
        Double forceLoginVpn = parse2Double("VpnForceLogin", null);
        boolean result = forceLoginVpn != null && forceLoginVpn > 0;
        return result;
    }

    //首页水平切换效果
    public boolean isHomeViewHorizontalScrollable() {
        Double scrollable = parse2Double("HomeView_Horizontal_Scrollable", null);
        boolean result = scrollable != null && scrollable > 0;
        return result;
    }

    //首页应用列表，单个item是否显示圆角
    public boolean enableAppCenterGridItemRoundCorner() {
        Double enableRoundCorner = parse2Double("AppCenter_GridView_ItemRoundCorner_Enable", null);
        boolean result = enableRoundCorner != null && enableRoundCorner > 0;
        return result;
    }


    @Nullable
    public String addressBookSubItemKeyOfUser() {
        String configValue = (String) mConfigMapping.get("AddBook_PersonalDetailLabel_ReferenceKey");
        if (TextUtils.isEmpty(configValue)) {
            configValue = null;
        }
        return configValue;
    }


    @Nullable
    public String searchSubItemKeyOfUser() {
        String configValue = (String) mConfigMapping.get("AddBook_PersonalSearchDetailLabel_ReferenceKey");
        if (TextUtils.isEmpty(configValue)) {
            configValue = null;
        }
        return configValue;
    }


    /**
     * The show* methods below invert a hidden flag: absent, "0" or negative shows the item, and
     * any positive number hides it.
     */
    public boolean showOAMailCacheClean() {
        Double showVal = parse2Double("MySetting_OAMailCacheCleanHidden", null);
        boolean showCleanCache = showVal == null || !(showVal > 0);
        return showCleanCache;
    }

    public boolean showOAMailListSearchBtn() {
        Double showVal = parse2Double("OAMail_MailList_SearchBtnHidden", null);
        boolean showSearchOAEmailIcon = showVal == null || !(showVal > 0);
        return showSearchOAEmailIcon;
    }

    public boolean showLoginForgetPwd() {
        Double hideVal = parse2Double("LoginView_PasswordForgotHidden", null);
        boolean showResetPwd = hideVal == null || !(hideVal > 0);
        return showResetPwd;
    }


    public boolean showGeneralSetting() {
        Double hideVal = parse2Double("MySetting_GenernalSettingHidden", null);
        boolean showGenernalSetting = hideVal == null || !(hideVal > 0);
        return showGenernalSetting;
    }

    public boolean showAccountSecuritySetting() {
        Double hideVal = parse2Double("MySetting_AccountSecurityHidden", null);
        boolean showAccountSecuritySetting = hideVal == null || !(hideVal > 0);
        return showAccountSecuritySetting;
    }

    public boolean showNewMsgNotificationSetting() {
        Double hideVal = parse2Double("MySetting_NewMsgNotificationHidden", null);
        boolean showNewMsgNotificationSetting = hideVal == null || !(hideVal > 0);
        return showNewMsgNotificationSetting;
    }


    /**
     * Returns a new mutable list split on commas without trimming. Absent or empty gives an empty
     * list.
     */
    public List<String> getBadgeCountRange() {
        List<String> badgeList = new ArrayList<>();
        String config = (String) mConfigMapping.get("BadgeCountRange");
        if (!TextUtils.isEmpty(config)) {
            badgeList.addAll(Arrays.asList(config.split(",")));
        }
        return badgeList;
    }

    public boolean enablePersonalWallet() {
        Double result = parse2Double("EnablePersonalWallet", null);
        return result != null && result > 0;
    }

    public boolean enableRedPacket() {
        Double result = parse2Double("EnableRedPacket", null);
        return result != null && result > 0;
    }


    public int getLoginViewType() {
        // Defaults to type 0 when unset.
        Double val = parse2Double("LoginViewType", 0.0);
        return val.intValue();
    }

    /**
     * Returns -1 when unset. Otherwise the number of seconds, truncated.
     */
    public int forceLoginSecondsInBackground() {
        Double seconds = parse2Double("ForceLoginSecondsInBackground", null);
        return seconds != null ? seconds.intValue() : -1;
    }

    public boolean restoreLoginIdWhenLoginViewLaunched() {
        Double result = parse2Double("RestoreLoginIdWhenLoginViewLaunched", null);
        return result != null && result > 0;
    }

    @Nullable
    public String getPrefixToVerifyLoginId() {
        String result = (String) mConfigMapping.get("PrefixToVerifyLoginId");
        return result;
    }

    public boolean isIntroductionPageDisabled() {
        Double result = parse2Double("IntroductionViewGroup_Disable", null);
        return result != null && result > 0.0;
    }


    public boolean shouldLoginViewSettingBtnHidden() {
        Double result = parse2Double("LoginView_SettingBtn_Hidden", null);
        return result != null && result > 0.0;
    }

    public int getServerSettingPageType() {
        // Defaults to page type 0.
        Double result = parse2Double("ServerSettingPageType", 0.0);
        return result.intValue();
    }

    @Nullable
    public String getLoginViewLogoImgId() {
        String result = (String) mConfigMapping.get("LoginView_PersonalLogoView_ImgId");
        return result;
    }

    public int getMediaChatRoomMaxUserCount() {
        // Defaults to 9 users.
        Double result = parse2Double("MediaChatRoomMaxUserCount", 9.0);
        return result.intValue();
    }

    public int getMediaChatCallerWaitingTipsShowIntervalSecond() {
        // The media-chat timings below fall back to fixed second counts when unset: 20, 60, 70 and
        // 20.
        Double result = parse2Double("MediaChatCallerWaitingTipsShowIntervalSecond", 20.0);
        return result.intValue();
    }

    public int getMediaChatCallerTotalWaitSecond() {
        Double result = parse2Double("MediaChatCallerTotalWaitSecond", 60.0);
        return result.intValue();
    }

    public int getMediaChatCalleeNoAcceptOverSecond() {
        Double result = parse2Double("MediaChatCalleeNoAcceptOverSecond", 70.0);
        return result.intValue();
    }


    public int getMediaChatWaitingPartnerJoinOverSecond() {
        Double result = parse2Double("MediaChatWaitingPartnerJoinOverSecond", 20.0);
        return result.intValue();
    }

    /**
     * 是否支持VOIP视频&音频聊天
     *
     * @return
     */
    public boolean isMediaVoipChatEnable() {
        Double result = parse2Double("MediaVoipChatEnable", null);
        return result != null && result > 0;
    }

    public int getAppCenterUnreadIntervalInSeconds() {
        // Defaults to -1 when unset.
        Double result = parse2Double("AppCenter_UnreadCountRefresh_TimerSecond", -1.0);
        return result.intValue();
    }


    /**
     * 音视频聊天服务节点地址
     *
     * @return
     */
    @Nullable
    public String getMediaChatServerNode() {
        String result = (String) mConfigMapping.get("MediaChatServerNode");
        return result;
    }

    /**
     * 由该配置项决定禁止向IM服务器请求的action业务类型
     */
    public List<String> banRequestIMServerActions() {
        // All spaces are stripped before splitting, so "a, b" gives [a, b]. An empty value gives a
        // new empty list, while a non-empty one gives a fixed-size list.
        String configStr = (String) mConfigMapping.get("RequestToIMServer_BusinessTypeBanList");
        return Strings.isEmpty(configStr) ? new ArrayList<String>()
                : Arrays.asList(configStr.replace(" ", "").split(","));
    }

    /**
     * 当"多应用"新应用发布后的多少天在"应用集中"中不再显示新功能提示标记
     *
     * @return 多应用"新应用提示限制
     */
    public double getDaysOfMicroAppNoNewTag() {
        // Never null, because the default 0.0 is unboxed when the key is absent or unparsable.
        return parse2Double("MicroApp_BatchSet_NoNewTag_AfterDays", 0.0);
    }

    @SuppressWarnings("unchecked")
    private <T> T getByName(String configName, Class<T> clz) {
        Object result = mConfigValueCache.get(configName);
        if (result == null) {
            Object configVal = mConfigMapping.get(configName);
            T value = JSONUtil.parseObject((JsonElement) configVal, clz);
            result = value;
            mConfigValueCache.put(configName, result);
        }
        return (T) result;
    }

    @SuppressWarnings("unchecked")
    private <T> T getByName(String configName, TypeToken<T> typeToken) {
        Object result = mConfigValueCache.get(configName);
        if (result == null) {
            Object configVal = mConfigMapping.get(configName);
            T value = JSONUtil.parseType((JsonElement) configVal, typeToken.getType());
            result = value;
            mConfigValueCache.put(configName, result);
        }
        return (T) result;
    }

    @Nullable
    public String getConfigVpnId() {
        // Blank values, whitespace-only included, become null. getConfigVpn only rejects empty
        // ones.
        String vpnId = (String) mConfigMapping.get("Vpn_Id");
        if (Strings.isBlank(vpnId)) {
            vpnId = null;
        }
        return vpnId;
    }

    @Nullable
    public SettingModel getClientServerValue(String configName) {
        // Returns only server-sent entries, so a key that exists only in the defaults gives null
        // here.
        return mServerConfigMapping.get(configName);
    }


    /**
     * 是否隐藏工作提示新消息提醒Bar
     */
    public boolean isWorkRemindNewMsgPromptHidden() {
        Double result = parse2Double("WorkRemind_NewMsgPromptHidden", null);
        return result != null && result > 0.0;
    }


    /**
     * 是否紧凑型的应用消息
     */
    public boolean isCompactAppRemind() {
        // Reads WorkRemind_AssistantEnable. Positive means compact.
        Double result = parse2Double("WorkRemind_AssistantEnable", null);
        return result != null && result > 0.0;
    }

    /**
     * Compares case-insensitively against the comma-separated Safty_Watermark list, without
     * trimming: "CHAT,MAIL" matches "chat", but "CHAT, MAIL" does not match "mail". When the value
     * is absent or blank, only "NONE" matches.
     */
    public boolean isSaftyWatermark(String configName) {
        boolean result = false;
        String value = (String) mConfigMapping.get("Safty_Watermark");
        if (value != null && value.trim().length() > 0) {
            List<String> list = Arrays.asList(value.toUpperCase().split(","));
            result = list.contains(configName.toUpperCase());
        } else {
            result = "NONE".equalsIgnoreCase(configName);
        }
        return result;
    }
}
