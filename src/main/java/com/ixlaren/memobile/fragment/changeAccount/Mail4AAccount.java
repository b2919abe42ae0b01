/*
 * Value object for one mail account under a 4A id: the ids and the server are fixed at
 * construction, and only the selected flag changes afterward, through setSelected. The nested
 * server type pairs a server IP with an oakPath.
 */
package com.ixlaren.memobile.fragment.changeAccount;

/**
 * 4A邮件账号：同一个4A身份下的一个邮件用户及其所在的服务器
 */
public class Mail4AAccount {

    private final String mail4AId;
    private final String mailUserId;
    private final Mail4AAccountServer mail4AAccountServer;
    private boolean selected;

    public Mail4AAccount(String mail4AId, String mailUserId, Mail4AAccountServer mail4AAccountServer, boolean selected) {
        this.mail4AId = mail4AId;
        this.mailUserId = mailUserId;
        this.mail4AAccountServer = mail4AAccountServer;
        this.selected = selected;
    }

    public String getMail4AId() {
        return mail4AId;
    }

    public String getMailUserId() {
        return mailUserId;
    }

    public Mail4AAccountServer getMail4AAccountServer() {
        return mail4AAccountServer;
    }

    /**
     * 是否为当前绑定的账号
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 邮件用户所在的服务器
     */
    public static class Mail4AAccountServer {
        /**
         * Both server values are final and stored as given; the constructor accepts null for
         * either.
         */
        private final String serverIP;
        private final String oakPath;

        public Mail4AAccountServer(String serverIP, String oakPath) {
            this.serverIP = serverIP;
            this.oakPath = oakPath;
        }

        public String getServerIP() {
            return serverIP;
        }

        public String getOakPath() {
            return oakPath;
        }
    }
}
