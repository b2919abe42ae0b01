/*
 * Groups plain holder classes, one for each configurable area of the app: images, the about and
 * contact pages, account security, the login entry, avatars, and VPN and server connection
 * settings. Each nested class only stores the values passed to its constructors or setters and
 * returns them through getters, and no setter or constructor validates or copies its input.
 * AboutPage, ContactSetting, ContactUs and GroupHeadImg have no no-argument constructor, so they
 * must be built with every value up front, while the other classes can start empty and be filled
 * in through setters.
 */
package com.ixlaren.mmbusinesslogiclayer.bean;

import android.support.annotation.Nullable;

import java.util.List;
import java.util.Map;

public class Configuration {
    /**
     * 定制APP中部大图
     */
    public static class AppCenterImage {
        /**
         * Only the implicit no-argument constructor exists, so all three strings start as null and
         * are filled in one at a time through the setters.
         */
        private String imgUrl;
        private String imgPadUrl;
        private String clickUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getImgPadUrl() {
            return imgPadUrl;
        }

        public void setImgPadUrl(String imgPadUrl) {
            this.imgPadUrl = imgPadUrl;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }
    }

    /**
     * 关于页面
     */
    public static class AboutPage {
        private boolean showUserGuide;
        private boolean showQRCode;

        /**
         * This is the only constructor, so both flags must be chosen when the object is built,
         * though the setters can still change them later.
         */
        public AboutPage(boolean showUserGuide,
                         boolean showQRCode) {
            this.showUserGuide = showUserGuide;
            this.showQRCode = showQRCode;
        }

        public boolean isShowUserGuide() {
            return showUserGuide;
        }

        public void setShowUserGuide(boolean showUserGuide) {
            this.showUserGuide = showUserGuide;
        }

        public boolean isShowQRCode() {
            return showQRCode;
        }

        public void setShowQRCode(boolean showQRCode) {
            this.showQRCode = showQRCode;
        }
    }

    /**
     * 我的账号密码安全模块
     */
    public static class AccountSecurity {
        /** Show the account password editor page menu option */
        private boolean enablePasswordEdit;
        private boolean showAccountBindInfo;
        private boolean enableOAAccountExchange;
        private boolean enableOAAccountProcedureAuth;

        /**
         * The empty form leaves all four flags false, Java's default for boolean fields.
         */
        public AccountSecurity() {
        }

        /**
         * Arguments are assigned in the order the fields are declared. All four are booleans, so
         * swapping two positional arguments still compiles and silently sets the wrong option.
         */
        public AccountSecurity(boolean enablePasswordEdit,
                               boolean showAccountBindInfo,
                               boolean enableOAAccountExchange,
                               boolean enableOAAccountProcedureAuth) {
            this.enablePasswordEdit = enablePasswordEdit;
            this.showAccountBindInfo = showAccountBindInfo;
            this.enableOAAccountExchange = enableOAAccountExchange;
            this.enableOAAccountProcedureAuth = enableOAAccountProcedureAuth;
        }

        public boolean isEnableOAAccountExchange() {
            return enableOAAccountExchange;
        }

        public void setEnableOAAccountExchange(boolean enableOAAccountExchange) {
            this.enableOAAccountExchange = enableOAAccountExchange;
        }

        public boolean isEnablePasswordEdit() {
            return enablePasswordEdit;
        }

        public void setEnablePasswordEdit(boolean enablePasswordEdit) {
            this.enablePasswordEdit = enablePasswordEdit;
        }


        public boolean isShowAccountBindInfo() {
            return showAccountBindInfo;
        }

        public void setShowAccountBindInfo(boolean showAccountBindInfo) {
            this.showAccountBindInfo = showAccountBindInfo;
        }

        public boolean isEnableOAAccountProcedureAuth() {
            return enableOAAccountProcedureAuth;
        }

        public void setEnableOAAccountProcedureAuth(boolean enableOAAccountProcedureAuth) {
            this.enableOAAccountProcedureAuth = enableOAAccountProcedureAuth;
        }
    }

   /**
    * Two availability flags and no no-argument constructor, so callers must supply both values
    * when building it.
    */
   public static class ContactSetting {
        private boolean contactUsAvailable;
        private boolean contactCustomerServiceAvailable;

        public ContactSetting(boolean contactUsAvailable,
                              boolean contactCustomerServiceAvailable) {
            this.contactUsAvailable = contactUsAvailable;
            this.contactCustomerServiceAvailable = contactCustomerServiceAvailable;
        }

        public boolean isContactUsAvailable() {
            return contactUsAvailable;
        }

        public void setContactUsAvailable(boolean contactUsAvailable) {
            this.contactUsAvailable = contactUsAvailable;
        }

        public boolean isContactCustomerServiceAvailable() {
            return contactCustomerServiceAvailable;
        }

        public void setContactCustomerServiceAvailable(boolean contactCustomerServiceAvailable) {
            this.contactCustomerServiceAvailable = contactCustomerServiceAvailable;
        }

    }

    /**
     * 联系我们
     */
    public static class ContactUs {
        private String email;
        private String phone;
        private boolean showCopyRight;
        private boolean showServicePhone;
        private boolean showServiceEmail;
        private boolean showPrivacyPolicy;
        private boolean showUserAgreement;

        /**
         * Takes seven positional arguments, two strings and then five booleans. Swapping any two
         * of the booleans still compiles, so callers must keep exactly this parameter order.
         */
        public ContactUs(String email,
                         String phone,
                         boolean showCopyRight,
                         boolean showServicePhone,
                         boolean showServiceEmail,
                         boolean showPrivacyPolicy,
                         boolean showUserAgreement) {
            // The email and phone strings are stored exactly as given, with no format or null
            // check.
            this.email = email;
            this.phone = phone;
            this.showCopyRight = showCopyRight;
            this.showServicePhone = showServicePhone;
            this.showServiceEmail = showServiceEmail;
            this.showPrivacyPolicy = showPrivacyPolicy;
            this.showUserAgreement = showUserAgreement;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public boolean isShowCopyRight() {
            return showCopyRight;
        }

        public void setShowCopyRight(boolean showCopyRight) {
            this.showCopyRight = showCopyRight;
        }

        public boolean isShowServicePhone() {
            return showServicePhone;
        }

        public void setShowServicePhone(boolean showServicePhone) {
            this.showServicePhone = showServicePhone;
        }

        public boolean isShowServiceEmail() {
            return showServiceEmail;
        }

        public void setShowServiceEmail(boolean showServiceEmail) {
            this.showServiceEmail = showServiceEmail;
        }

        public boolean isShowPrivacyPolicy() {
            return showPrivacyPolicy;
        }

        public void setShowPrivacyPolicy(boolean showPrivacyPolicy) {
            this.showPrivacyPolicy = showPrivacyPolicy;
        }

        public boolean isShowUserAgreement() {
            return showUserAgreement;
        }

        public void setShowUserAgreement(boolean showUserAgreement) {
            this.showUserAgreement = showUserAgreement;
        }
    }

    /**
     * Edit the user's information
     */
    public static class EditUserInfo {
        private boolean editable;

        /**
         * With no argument, editable starts false and stays that way unless the other constructor
         * or setEditable sets it to true.
         */
        public EditUserInfo() {
        }

        public EditUserInfo(boolean editable) {
            this.editable = editable;
        }

        public boolean isEditable() {
            return editable;
        }

        public void setEditable(boolean editable) {
            this.editable = editable;
        }
    }

    /**
     * 联系人的详细名片信息
     */
    public static class PersonalInfoCard {
        /** Displays the details of a contact's business card */
        private boolean showInfo;
        /** display order */
        private List<String> extShowSort;
        /** Display titles of the sort items */
        private Map<String, String> sortItemTitles;

        /**
         * The empty form leaves extShowSort and sortItemTitles null. getExtShowSort is marked
         * nullable for this reason, and getSortItemTitles can also return null even though it
         * carries no annotation.
         */
        public PersonalInfoCard() {
        }

        public PersonalInfoCard(boolean showInfo,
                                 List<String> extShowSort,
                                 Map<String, String> sortItemTitles) {
            this.showInfo = showInfo;
            // The list and map are kept by reference, not copied, so any later change the caller
            // makes to them shows through this card.
            this.extShowSort = extShowSort;
            this.sortItemTitles = sortItemTitles;
        }

        public boolean isShowInfo() {
            return showInfo;
        }

        public void setShowInfo(boolean showInfo) {
            this.showInfo = showInfo;
        }

        @Nullable
        public List<String> getExtShowSort() {
            return extShowSort;
        }

        public void setExtShowSort(List<String> extShowSort) {
            this.extShowSort = extShowSort;
        }

        /**
         * Returns null when the card was built with the empty constructor or when
         * setSortItemTitles(null) was called.
         */
        public Map<String, String> getSortItemTitles() {
            return sortItemTitles;
        }

        public void setSortItemTitles(Map<String, String> sortItemTitles) {
            this.sortItemTitles = sortItemTitles;
        }
    }

    /**
     * 登录注册入口配置
     */
    public static class LoginCategory {
        private boolean enableRegister;
        private boolean enableVPN;
        private boolean trustPreloadVpnConnConfig;

        /**
         * All three flags start false with this form.
         */
        public LoginCategory() {
        }

        /**
         * Three positional booleans in field order: register, then VPN, then
         * trustPreloadVpnConnConfig. The compiler cannot catch a mix-up between them.
         */
        public LoginCategory(boolean enableRegister,
                             boolean enableVPN,
                             boolean trustPreloadVpnConnConfig) {
            this.enableRegister = enableRegister;
            this.enableVPN = enableVPN;
            this.trustPreloadVpnConnConfig = trustPreloadVpnConnConfig;
        }

        public boolean isEnableRegister() {
            return enableRegister;
        }

        public void setEnableRegister(boolean enableRegister) {
            this.enableRegister = enableRegister;
        }

        public boolean isEnableVPN() {
            return enableVPN;
        }

        public void setEnableVPN(boolean enableVPN) {
            this.enableVPN = enableVPN;
        }

        public boolean isTrustPreloadVpnConnConfig() {
            return trustPreloadVpnConnConfig;
        }

        public void setTrustPreloadVpnConnConfig(boolean trustPreloadVpnConnConfig) {
            this.trustPreloadVpnConnConfig = trustPreloadVpnConnConfig;
        }
    }

    public static class LaunchView {
        private String defaultImgUrl;

        /**
         * With the empty form, defaultImgUrl stays null until setDefaultImgUrl is called.
         */
        public LaunchView() {
        }

        public LaunchView(String defaultImgUrl) {
            this.defaultImgUrl = defaultImgUrl;
        }

        public String getDefaultImgUrl() {
            return defaultImgUrl;
        }

        public void setDefaultImgUrl(String defaultImgUrl) {
            this.defaultImgUrl = defaultImgUrl;
        }
    }

    public static class GroupHeadImg {
        @Nullable
        private String defaultImgResName;

        /**
         * This is the only constructor. It accepts null, and the getter returns that null
         * unchanged, so readers must check for it.
         */
        public GroupHeadImg(@Nullable String defaultImgResName) {
            this.defaultImgResName = defaultImgResName;
        }

        @Nullable
        public String getDefaultImgResName() {
            return defaultImgResName;
        }

        public void setDefaultImgResName(@Nullable String defaultImgResName) {
            this.defaultImgResName = defaultImgResName;
        }
    }

    /** User head default configuration */
    public static class UserHead {
        private String defaultImgResName;
        private String defaultImgUrl;
        private String defaultPinYin;

        /**
         * All three strings start as null with this form.
         */
        public UserHead() {
        }

        /**
         * Three String parameters in the order resource name, URL, pinyin. They share a type, so a
         * swapped call still compiles.
         */
        public UserHead(String defaultImgResName,
                        String defaultImgUrl,
                        String defaultPinYin) {
            this.defaultImgResName = defaultImgResName;
            this.defaultImgUrl = defaultImgUrl;
            this.defaultPinYin = defaultPinYin;
        }

        public String getDefaultImgResName() {
            return defaultImgResName;
        }

        public void setDefaultImgResName(String defaultImgResName) {
            this.defaultImgResName = defaultImgResName;
        }

        public String getDefaultImgUrl() {
            return defaultImgUrl;
        }

        public void setDefaultImgUrl(String defaultImgUrl) {
            this.defaultImgUrl = defaultImgUrl;
        }

        public String getDefaultPinYin() {
            return defaultPinYin;
        }

        public void setDefaultPinYin(String defaultPinYin) {
            this.defaultPinYin = defaultPinYin;
        }
    }


    /**
     * 通讯录右上角菜单项（圆形按钮）
     */
    public static class AddressBookUpMenuItem {
        private String title;
        private String imgResName;
        private String imgUrl;

        /**
         * Uses the implicit constructor, so title, imgResName and imgUrl start as null. It can
         * hold a resource name and a URL at the same time, and nothing here chooses between them.
         */
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgResName() {
            return imgResName;
        }

        public void setImgResName(String imgResName) {
            this.imgResName = imgResName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }

    /** VPN连接配置 */
    public static class VpnConnection {
        /** login vpn host */
        private String vpnHost;
        /** login vpn port */
        private int vpnPort;
        /** vpn connection name */
        private String name;
        /** vpn connection pwd */
        private String pwd;

        /**
         * The empty form leaves vpnHost, name and pwd null and vpnPort at 0, because the port is a
         * primitive int.
         */
        public VpnConnection() {
        }

        /**
         * The port is stored without any range check, so for example 70000 is kept as it is.
         */
        public VpnConnection(String vpnHost, int vpnPort, String name, String pwd) {
            this.vpnHost = vpnHost;
            this.vpnPort = vpnPort;
            this.name = name;
            this.pwd = pwd;
        }

        public String getVpnHost() {
            return vpnHost;
        }

        public void setVpnHost(String vpnHost) {
            this.vpnHost = vpnHost;
        }

        public int getVpnPort() {
            return vpnPort;
        }

        public void setVpnPort(int vpnPort) {
            this.vpnPort = vpnPort;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        /**
         * Lists all four fields, including pwd, in the form VpnConnection{vpnHost='h', vpnPort=1,
         * name='n', pwd='p'}. A null string prints as null inside the quotes.
         */
        @Override
        public String toString() {
            return "VpnConnection{" +
                    "vpnHost='" + vpnHost + '\'' +
                    ", vpnPort=" + vpnPort +
                    ", name='" + name + '\'' +
                    ", pwd='" + pwd + '\'' +
                    '}';
        }
    }

    /** APP 连接配置 */
    public static class AppConnection {
        /** IM主机地址 */
        private String connHost;
        /** IM端口 */
        private int connPort;
        /** CA主机地址 */
        private String caHost;
        /** CA端口 */
        private int caPort;
        /** IM Https端口 */
        private int connHttpsPort;
        /** CA Https端口 */
        private int caHttpsPort;

        /**
         * Both hosts start as null and all four ports start at 0.
         */
        public AppConnection() {
        }

        /**
         * The four-argument form leaves connHttpsPort and caHttpsPort at 0, so code that reads
         * those getters sees 0 whenever this constructor was used.
         */
        public AppConnection(String connHost, int connPort, String caHost, int caPort) {
            this.connHost = connHost;
            this.connPort = connPort;
            this.caHost = caHost;
            this.caPort = caPort;
        }

        /**
         * Sets every field. The two HTTPS ports come last, IM first and then CA, matching the
         * field order.
         */
        public AppConnection(String connHost, int connPort, String caHost, int caPort, int connHttpsPort, int caHttpsPort) {
            this.connHost = connHost;
            this.connPort = connPort;
            this.caHost = caHost;
            this.caPort = caPort;
            this.connHttpsPort = connHttpsPort;
            this.caHttpsPort = caHttpsPort;
        }

        public int getConnHttpsPort() {
            return connHttpsPort;
        }

        public void setConnHttpsPort(int connHttpsPort) {
            this.connHttpsPort = connHttpsPort;
        }

        public int getCaHttpsPort() {
            return caHttpsPort;
        }

        public void setCaHttpsPort(int caHttpsPort) {
            this.caHttpsPort = caHttpsPort;
        }

        public String getConnHost() {
            return connHost;
        }

        public void setConnHost(String connHost) {
            this.connHost = connHost;
        }

        public int getConnPort() {
            return connPort;
        }

        public void setConnPort(int connPort) {
            this.connPort = connPort;
        }

        public String getCaHost() {
            return caHost;
        }

        public void setCaHost(String caHost) {
            this.caHost = caHost;
        }

        public int getCaPort() {
            return caPort;
        }

        public void setCaPort(int caPort) {
            this.caPort = caPort;
        }

        /**
         * Always prints all six fields, so HTTPS ports that were never set appear as 0, for
         * example connHttpsPort=0.
         */
        @Override
        public String toString() {
            return "AppConnection{" +
                    "connHost='" + connHost + '\'' +
                    ", connPort=" + connPort +
                    ", caHost='" + caHost + '\'' +
                    ", caPort=" + caPort +
                    ", connHttpsPort=" + connHttpsPort +
                    ", caHttpsPort=" + caHttpsPort +
                    '}';
        }
    }

    /** APP 连接策略配置 */
    public static class ConnectStrategy {
        /** IM是否使用HTTPS */
        private boolean httpsInIm;
        /** CA是否使用HTTPS */
        private boolean httpsInCa;

        /**
         * Both flags start false.
         */
        public ConnectStrategy() {
        }

        /**
         * The IM flag comes first and the CA flag second. Both are booleans, so a swapped call
         * still compiles.
         */
        public ConnectStrategy(boolean httpsInIm, boolean httpsInCa) {
            this.httpsInIm = httpsInIm;
            this.httpsInCa = httpsInCa;
        }

        public boolean isHttpsInIm() {
            return httpsInIm;
        }

        public void setHttpsInIm(boolean httpsInIm) {
            this.httpsInIm = httpsInIm;
        }

        public boolean isHttpsInCa() {
            return httpsInCa;
        }

        public void setHttpsInCa(boolean httpsInCa) {
            this.httpsInCa = httpsInCa;
        }

        /**
         * Produces, for example, ConnectStrategy{httpsInIm=true, httpsInCa=false}.
         */
        @Override
        public String toString() {
            return "ConnectStrategy{" +
                    "httpsInIm=" + httpsInIm +
                    ", httpsInCa=" + httpsInCa +
                    '}';
        }
    }

}
