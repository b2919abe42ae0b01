/*
 * Gathers string and number constants shared across the business layer. Session holds the key
 * names under which settings and state values are saved and read back, and Number holds numeric
 * limits. Interface fields are implicitly public, static and final, so each member is a
 * compile-time constant that the compiler copies into the classes that use it. A changed value
 * therefore takes effect there only after those classes are rebuilt.
 */
package com.ixlaren.mmbusinesslogiclayer.constant;

public interface Code {

    /**
     * Session键值，用于存储或者读取，勿轻易更改
     */
    interface Session {
        /**
         * Each value here is the stored key itself, so a Java name can be renamed freely but its
         * string cannot be changed without losing what was saved under the old one.
         */
        public static final String CLIENT_CONFIG_MD5 = "clientConfigMd5";
        public static final String LOCAL_VPN_LIST = "localVpnList";
        public static final String LOCAL_VPN_ID = "localVpnId";
        public static final String LOCAL_VPN_ID_UPDATED_BY_USER ="localVpnIdUpdatedByUser";
        public static final String LOCAL_VPN_UPDATED = "localVpnUpdated";
        public static final String WARNING_STORAGE_THRESHOLD = "warningStorageThreshold";
        public static final String SHOW_NAVIGATE = "showNavigate";
        public static final String SETTING_CONFIG = "settingConfig";
        public static final String TICKET = "ticket";
        public static final String BRAND_PUSH_TOKEN = "brandPushToken";
        /**
         * The stored key carries a V1 suffix that the constant name lacks, so search by the
         * string, not the name, when tracing saved data.
         */
        public static final String PUSH_TAG = "pushTagV1";
        public static final String LOGIN_INFO = "loginInfo";
        public static final String PREVIOUS_APP_VERSION = "previousAppVersion";
        /**
         * The constant name and its key string are spelled differently, so callers must use the
         * name exactly as written here.
         */
        public static final String TEXT_SIZE_LEVLE = "textSizeLevel";  //消息字号
        public static final String IGNORE_NEW_PROMPT_VERSIONS = "ignoreNewPromptVersions";
        public static final String AUTO_READY_TIPS_TIME_IN_MS = "autoReadyTipsTimeInMs";
        public static final String APP_LOGIN_CATEGORY = "appLoginCategory";
        public static final String APP_CONNECT_INFO = "appConnectInfo";
        /**
         * These three V1 keys use strings unlike their constant names, and lookups in stored data
         * must match each string exactly as written.
         */
        public static final String V1_CA_URL = "list_regigster_server";//从clientConfig接口拿到的全部的CA URL
        public static final String V1_CONN_IP = "list_server_iP";//从clientConfig接口拿到的全部的连接IP
        public static final String V1_CONN_PORT = "list_server_port";//从clientConfig接口拿到的全部的连接端口
        public static final String USER_ID = "userId";
        public static final String MESSAGE_NOTIFY = "messageNotify";
        /**
         * This key and IS_OPENED_FINEGER_PRINT use snake_case strings, unlike the camelCase most
         * keys here use, so the key format is not uniform.
         */
        public static final String IS_OPEN_CHANGE_DIRECTION = "is_open_change_direction";
        public static final String GESTURE_PASSWORD = "gesturePassword";
        public static final String USER_INFO = "userInfo";
        /**
         * This is a separate key from APP_CONNECT_INFO, so values under both can be held side by
         * side.
         */
        public static final String APP_CONNECT_INFO_V2 = "appConnectInfoV2";
        public static final String VPN_CONNECT_INFO = "vpnConnectInfo";
        public static final String IS_EARPHONE_MODE_OPEN = "isEarphoneModeOpen";
        public static final String IS_ENTER_TRIGGER_MESSAGE_MODE_OPEN = "isEnterTriggerMessageModeOpen";//消息回车触发
        public static final String UUID = "uuid";
        public static final String MAC = "mac";
        public static final String IS_OPENED_FINEGER_PRINT = "is_opened_fineger_print";
        public static final String LAST_CHECK_APP_TIME = "lastCheckAppTime";//最后一次检查的时间
        public static final String LAST_NEWEST_APP = "lastNewestApp";
        public static final String LAST_VERSION_CODE = "lastVersionCode";
        public static final String LAST_LOGIN_ID = "lastLoginId";

        public static final String APP_LIST_DEPARTMENT = "appListDepartment";
        /**
         * 应用启动以来，最后一次使用有效连接信息(v1)
         */
        public static final String LAST_SUCCESS_SERVER = "lastSuccessServer";
        /**
         * 应用启动以来，最后一次使用有效连接信息Server的类型(v1)
         */
        public static final String LAST_SUCCESS_SERVER_TYPE = "lastSuccessServerType";
        /**
         * 应用启动以来最后一次上下行流量情况(v1)
         */
        public static final String TRAFFIC_STATUS ="trafficStatus";
        /**
         * 是第一次安装吗?用于反映用户设置是否需要重置
         */
        public static final String IS_FIRST_INSTALL = "is_first_install";
        //是否强制连接VPN
        public static final String APP_CONNECT_STRATEGY = "appConnectStrategy";
        public static final String IS_COMPACT_APP_REMIND = "isCompactAppRemind";
        //免验证
        public static final String IS_ENABLE_OA_ACCOUNT_LIUCHENGSHENPI_VERIFY = "isEnableOAAccountLCSPVerify";
        //蒲公英信任配置VPN
        public static final String TRUST_CONFIG_VPN = "trustConfigVpn";
        //需要在推送时打上一个 separator=android,下推回来提取这个值
        public static final String DEVICE_ID_FOR_APP  = "deviceIdForApp";

        public static final String IS_SAVE_IMAGE_TO_SYSTEM_GALLERY = "isSaveImageToSystemGallery";

        public static final String IS_SAVE_VIDEO_TO_SYSTEM_GALLERY = "isSaveVideoToSystemGallery";
    }

    /**
     * "全体成员"这个虚拟group
     */
    public static final String ALL_GROUP_MEMBER = "全体成员";
    /**
     * SPACE, INVALIDATE and DEVICE_TYPE sit directly on Code rather than in a nested group, so
     * they are read as Code.SPACE and so on.
     */
    public static final String SPACE = " ";
    public static final String INVALIDATE = "invalidate";
    public static final String DEVICE_TYPE = "android";

    /**
     * Holds numeric limits whose units come only from their names and notes, such as KB for the
     * compression cap.
     */
    interface Number {
        /**
         * 最多显示4个头像
         */
        public static final int MAX_HEAD_COUNT = 4;
        /**
         * 时间标记间隔
         */
        public static final int CHAT_SHOW_TIME_TAG_GAP = 120_000;
        /**
         * 压缩到该大小以内
         */
        public static final int COMPRESS_MAX_SIZE_IN_KB = 300;
    }
}
