/*
 * Key strings for entries looked up in Settings. A key's default comes from the code that reads
 * it, as with the two scheme flags read in GeneralUrlProtocol.
 */
package com.ixlaren.preferences;

public interface SettingKeys {
    public static final String TRANSPORT_SERVER_IP = "transport.server.ip";
    /**
     * Two port keys, one per scheme, matching the way imResourceUrl chooses a port by scheme.
     */
    public static final String TRANSPORT_SERVER_HTTP_PORT = "transport.server.http.port";
    public static final String TRANSPORT_SERVER_HTTPS_PORT = "transport.server.https.port";
    public static final String TRANSPORT_SERVER_HTTP_POST_URL = "transport.server.http.postUrl";


    public static final String REGISTER_CONNECTION_LISTENER = "register_connection_listener";
    public static final String CONNECT_ON_NETWORK_DISCONNECT = "connect_on_network_disconnect";

    public static final String MAIL_LIMIT_LIST_RECENT_CONTACTS = "mail.limit.listRecentContacts";

    public static final String TRANSPORT_HTTP_CONNECT_TIMEOUT = "transport.http.connect_timeout";


    public static final String TRANSPORT_SERVER_HTTP_DOWNLOAD_URL = "transport.server.http.downloadUrl";
    public static final String TRANSPORT_SERVER_HTTP_HEAD_IMG_URL = "transport.server.http.headImgUrl";
    public static final String TRANSPORT_SERVER_HTTP_REMOVE_GROUP_FILE_URL = "transport.server.http.remove.group.file.headImgUrl";
    public static final String TRANSPORT_SERVER_HTTP_UPLOAD_ADD_URL = "transport.server.http.uploadAddUrl";
    public static final String TRANSPORT_SERVER_HTTP_UPLOAD_URL = "transport.server.http.uploadUrl";
    public static final String TRANSPORT_SERVER_HTTP_IMG_URL = "transport.server.http.imgUrl";
    public static final String TRANSPORT_SERVER_HTTP_UPLOAD_STATUS_URL = "transport.server.http.uploadStatusUrl";

    public static final String IM_PREFIX_TO_VERIFY_LOGINID = "im.prefix.verify.loginId";

    public static final String RESOURCE_DIR_ROOT = "resource.dir.root";
    public static final String RESOURCE_DIR_ANONYMOUS = "resource.dir.anonymous";
    public static final String RESOURCE_DIR_ROOT_VISIBLE = "resource.dir.root.visible";

    /**
     * Read by GeneralUrlProtocol with a default of false. IM URLs therefore use http and the HTTP
     * port unless this key is set to true or a call passes its own flag.
     */
    public static final String IM_DEFAULT_HTTP_SCHEME_SECURE = "im.http.scheme.secure";


    public static final String CA_DEFAULT_HTTP_SCHEME_SECURE = "ca.http.scheme.secure";
}
