/*
 * Process-wide entry point that configures and starts the Jim core for this app. init reads or
 * creates the stored connection configuration and reconciles VPN selection and version-upgrade
 * state in PermanentStatus. It then builds the Settings (server address, HTTPS choice, request
 * limits, thread loop class) and starts Jim. After that it sets the CA app URL, installs HTTP
 * method filters, marks itself initialized and sets up PathManager. Other classes reach Jim
 * through getJimInstance, injectMember and startModules, and reach the application context through
 * app, so all of these need init to have run first.
 */
package com.ixlaren.mmbusinesslogiclayer;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.inject.Module;
import com.ixlaren.IJim;
import com.ixlaren.Jim;
import com.ixlaren.common.util.Attributes;
import com.ixlaren.context.JimContext;
import com.ixlaren.http.Converter;
import com.ixlaren.http.HttpClient;
import com.ixlaren.http.interceptor.ReplaceHttpMethodInterceptor;
import com.ixlaren.memobile.utils.app.AppInfo;
import com.ixlaren.memobile.utils.http.HttpUtils;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.mmbusinesslogiclayer.bean.Configuration;
import com.ixlaren.mmbusinesslogiclayer.bean.Vpn;
import com.ixlaren.mmbusinesslogiclayer.constant.Replaceable;
import com.ixlaren.mmbusinesslogiclayer.db.DbModule;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.mmbusinesslogiclayer.utils.SLogger;
import com.ixlaren.settings.DeviceInfo;
import com.ixlaren.settings.JimSettings;
import com.ixlaren.settings.ModifiableSettings;
import com.ixlaren.settings.Settings;

import java.io.IOException;

import okhttp3.HttpUrl;

/**
 * 迷聊业务封装
 */
public class MMClient {
    @SuppressLint("StaticFieldLeak")
    private static volatile MMClient client;
    private Settings settings;
    private IJim jim;
    private Context context;
    /**
     * Volatile so reads of hasInit from other threads see the flag set at the end of init.
     */
    private volatile boolean hasInit;//是否已完成初始化

    public static MMClient get() {
        if (client == null) {
            synchronized (MMClient.class) {
                if (client == null) {
                    client = new MMClient();
                }
            }
        }
        return client;
    }

    public IJim init(Application context, boolean platformDebuggable, DeviceInfo deviceInfo) {
        // Set first so app works for anything called during init.
        this.context = context;

        //先取本地配置
        Configuration.AppConnection appConnection = PermanentStatus.get().getLocalConnConfiguration();
        ConfigurationManager configManager;
        // First run has no stored connection: the ConfigurationManager is built without a server
        // ID, and its connection is taken over. That connection gets the host and HTTP port of the
        // V1 configuration if one exists, and is then stored. upgradeAppConnectionForHttps edits
        // this same object, so the settings below also use that host and port.
        if (appConnection == null) {
            configManager = ConfigurationManager.init(context, null);
            appConnection = configManager.getAppConnection();
            PermanentStatus.get().setLocalConnConfiguration(upgradeAppConnectionForHttps(appConnection));
        } else {
            // Later runs reuse the stored connection and the stored config server ID.
            configManager = ConfigurationManager.init(context, PermanentStatus.get().getLocalCurrentConfigServerId());
        }

        Configuration.ConnectStrategy connectStrategy = configManager.getConnectionStrategy();
        PermanentStatus.get().setLocalConnStrategy(connectStrategy);//备份连接策略

        String configVpnId = configManager.getConfigVpnId();
        Configuration.LoginCategory category = configManager.getLoginCategory();
        // Read before the clear below, but it is only used when VPN is enabled, a case where no
        // clear happened.
        boolean vpnIdUpdated = PermanentStatus.get().isLocalVpnUpdatedByUser();
        if (!category.isEnableVPN()) {//不启用VPN则清除VPN选择状态
            PermanentStatus.get().clearSelectedVpnId();
            PermanentStatus.get().clearLocalVpnUpdatedByUser();
        }

        String lastSelectedVpnId = PermanentStatus.get().getSelectedVpnId();

        // Adopts the configured VPN as the selection only if it differs from the current one, VPN
        // is enabled, and the user has not chosen one.
        if (configVpnId != null && !configVpnId.equals(lastSelectedVpnId) && category.isEnableVPN() && !vpnIdUpdated) {
            PermanentStatus.get().setSelectedVpnId(configVpnId, false);//更新默认选择项
        }

        PermanentStatus.get().reloadChangeableVpnList(configVpnId, configManager.getConfigVpnList());

        // For a configured VPN the user has not edited, each non-null field of the configured VPN
        // is copied onto the stored entry, which is then saved; null fields keep the stored
        // values.
        if (configVpnId != null && !PermanentStatus.get().vpnHasUpdatedByUser(configVpnId)) {
            //更新默认VPN配置颗粒
            Vpn configVpn = configManager.getConfigVpn();
            if (configVpn != null) {
                Vpn toUpdateVpn = PermanentStatus.get().getVpnById(configVpnId);
                if (toUpdateVpn == null) {
                    VLogger.e("init point toUpdateVpn is null but is must not be null");
                } else {
                    if (configVpn.getLiteral() != null) {
                        toUpdateVpn.setLiteral(configVpn.getLiteral());
                    }
                    if (configVpn.getHost() != null) {
                        toUpdateVpn.setHost(configVpn.getHost());
                    }
                    if (configVpn.getPort() != null) {
                        toUpdateVpn.setPort(configVpn.getPort());
                    }
                    if (configVpn.getName() != null) {
                        toUpdateVpn.setName(configVpn.getName());
                    }
                    if (configVpn.getPassword() != null) {
                        toUpdateVpn.setPassword(configVpn.getPassword());
                    }
                    PermanentStatus.get().addOrUpdateLocalVpn(toUpdateVpn, true);
                }
            }
        }
        //版本升级后清除上次记录的最新版本信息及本版本的忽略项
        int lastVersionCode = PermanentStatus.get().getLastVersionCode();
        int versionCode = AppInfo.getAppVersionCode(context);
        // A stored code of 0 or less means none was recorded yet, so the code is only saved; an
        // equal or lower installed code changes nothing.
        if (lastVersionCode <= 0) {
            PermanentStatus.get().setLastVersionCode(versionCode);
        } else if (versionCode > lastVersionCode) {
            PermanentStatus.get().clearLastNewestApp();
            PermanentStatus.get().setLastVersionCode(versionCode);
            PermanentStatus.get().clearIgnoresForThisVersion();
        }

        int processors = Runtime.getRuntime().availableProcessors();
        // Example: 1 processor gives 3, raised to the minimum of 5; 4 processors give 9.
        int httpMaxRequests = processors * 2 + 1;
        if (httpMaxRequests < 5) {
            httpMaxRequests = 5;
        }

        // File requests follow the processor count with a minimum of 3, e.g. 2 processors give 3
        // and 8 give 8.
        int maxFileRequests = processors;
        if (maxFileRequests < 3) {
            maxFileRequests = 3;
        }

        // Read from appConnection after any V1 host and port were copied in.
        String connHost = appConnection.getConnHost();
        int connPort = appConnection.getConnPort();
        int connHttpsPort = appConnection.getConnHttpsPort();

        // The thread loop is given by class name, so renaming or moving AndSingleThreadLoop
        // changes the value this setting needs.
        settings = JimSettings.settingsBuilder()
                .put("transport.server.ip", connHost)
                .put("transport.server.http.port", connPort)
                .put("transport.server.https.port", connHttpsPort)
                .put("ca.http.scheme.secure", connectStrategy.isHttpsInCa())
                .put("im.http.scheme.secure", connectStrategy.isHttpsInIm())
                .put("connect_on_network_disconnect", false)
                .put("register_connection_listener", false)
                .put("im.prefix.verify.loginId", configManager.getPrefixToVerifyLoginId())
                .put("http.maxFileRequest", maxFileRequests)
                .put("http.maxRequest", httpMaxRequests)
                .put("transport.id.prefix", "a")
                .put("transport.clz.stloop", AndSingleThreadLoop.class.getName())
                .put("ssl_socket_transport", configManager.isUseSSLSocketConnect())//是否调用sslSocket进行连接
                .putArray("im.server.request.ban.actions", configManager.banRequestIMServerActions())
                .deviceInfo(deviceInfo)
                .build();
        jim = Jim.init(settings);
        jim.setLogger(new SLogger());
        // The DAO module is set before start so it is in place when Jim starts.
        addModules(settings);
        jim.start();
        // Must follow Jim.init, since it looks up JimContext through getJimInstance.
        updateDefaultCaConn(appConnection.getCaHost(), appConnection.getCaPort(), appConnection.getCaHttpsPort());
        Replaceable.injectUrlReplaceable();

        addHttpMethodFilter();

        // Set before PathManager.init, whose constructor checks hasInit to take the disk service
        // from this Jim instance rather than from InternalJim.
        hasInit = true;
        PathManager.init(context, platformDebuggable);

        return jim;
    }

    /**
     * Registers two URL predicates that do not overlap. The first matches any URL containing
     * /api/v2/ except file download URLs, and the second matches only file download URLs. Null
     * URLs match neither.
     */
    private void addHttpMethodFilter() {
        HttpClient client = jim.getInstance(HttpClient.class);
        client.addReplaceHttpMethodFilter(new ReplaceHttpMethodInterceptor.ReplaceGet2PostFilter() {
            {
                addUrlFilter(new Converter<String, Boolean>() {
                    @Override
                    public Boolean convert(String url, Attributes attributes) throws IOException {
                        //必须是api接口，文件下载接口明确过滤
                        return url != null && !url.contains("/api/v2/file/download") && url.contains("/api/v2/");
                    }
                });
            }
        });
        //文件下载接口改用GET
        client.addReplaceHttpMethodFilter(new ReplaceHttpMethodInterceptor.ReplacePost2GetFilter() {
            {
                addUrlFilter(new Converter<String, Boolean>() {
                    @Override
                    public Boolean convert(String url, Attributes attributes) throws IOException {
                        return url != null && url.contains("/api/v2/file/download");
                    }
                });
            }
        });
    }

    public boolean hasInit() {
        return hasInit;
    }

    /**
     * 存在旧版本本地连接配置时，沿用其中的host和端口
     */
    private Configuration.AppConnection upgradeAppConnectionForHttps(Configuration.AppConnection initAppConnection) {
        // Changes and returns the passed object; its HTTPS port and CA fields keep the values from
        // the new configuration.
        Configuration.AppConnection oldAppConnection = PermanentStatus.get().getLocalConnConfigurationV1();
        if (oldAppConnection != null) {
            initAppConnection.setConnHost(oldAppConnection.getConnHost());
            initAppConnection.setConnPort(oldAppConnection.getConnPort());
        }
        return initAppConnection;
    }

    /**
     * 决定是否重置业务api url的https信息
     */
    public void updateDefaultCaConn(final String caHost, final int caPort, final int caHttpsPort) {
        // A null or empty host leaves user.appUrl unchanged.
        if (!TextUtils.isEmpty(caHost)) {
            boolean https = false;
            // Without a stored strategy, a host without a scheme defaults to http.
            Configuration.ConnectStrategy connStrategy = PermanentStatus.get().getLocalConnStrategy();
            if (connStrategy != null) {
                https = connStrategy.isHttpsInCa();
            }
            final String appUrl;
            String tmpCaHost = caHost;
            // An explicit scheme in caHost overrides the stored strategy.
            if (caHost.startsWith("https://")) {
                https = true;
            } else if (caHost.startsWith("http://")) {
                https = false;
            } else {
                tmpCaHost = (https ? "https://" : "http://") + caHost;//拼接协议
            }
            HttpUrl parsedUrl = HttpUrl.parse(tmpCaHost);
            final JimContext jimContext = getJimInstance(JimContext.class);
            // An unparsable URL still sets user.appUrl, to a fixed marker text.
            if (parsedUrl == null) {
                VLogger.e("updateDefaultCaConn parse httpUrl==null,check!!!");
                appUrl = "Illegal UnKnow CaApp Url to Update";
            } else {
                // HttpUrl.port() gives the scheme's default port when the URL has none, so a bare
                // host reaches the else branch whenever HttpUtils.defaultPort agrees with that
                // default.
                int port = parsedUrl.port();
                int defaultPort = HttpUtils.defaultPort(https);
                // An explicit non-default port in caHost wins over the configured ports.
                if (port != defaultPort) {
                    appUrl = tmpCaHost;
                } else {
                    //地址使用默认端口时，改用配置中的有效端口
                    boolean updated = false;
                    // Example: with https on and a URL at the default port, a caHttpsPort that
                    // differs from it and passes validateHttpPort replaces the port; otherwise the
                    // URL stays as built.
                    if (https && caHttpsPort != defaultPort) {
                        boolean validatePort = HttpUtils.validateHttpPort(caHttpsPort);
                        if (validatePort) {
                            updated = true;
                            port = caHttpsPort;
                        }
                    } else if (!https && caPort != defaultPort) {
                        boolean validatePort = HttpUtils.validateHttpPort(caPort);
                        if (validatePort) {
                            updated = true;
                            port = caPort;
                        }
                    }
                    if (updated) {
                        // The rebuilt URL keeps only scheme, host and port from parsedUrl.
                        HttpUrl httpUrl = new HttpUrl.Builder().scheme(parsedUrl.scheme())
                                .host(parsedUrl.host())
                                .port(port)
                                .build();
                        appUrl = httpUrl.toString();
                    } else {
                        appUrl = tmpCaHost;
                    }
                }
            }
            jimContext.setAttribute("user.appUrl", appUrl);
        }
    }

    /**
     * Requires jim to be a Jim instance; the cast throws ClassCastException otherwise.
     */
    private void addModules(Settings settings) {
        ((Jim) jim).setDaoModule(new DbModule(settings));
    }

    public void injectMember(Object object) {
        jim.injectMembers(object);
    }

    public void startModules(Module... modules) {
        jim.addModules(modules);
    }

    public <T> T getJimInstance(Class<T> clz) {
        return jim.getInstance(clz);
    }

    public Context app() {
        // Throws until init has stored the context.
        if (context == null) {
            throw new RuntimeException("must init app context in mmClient...");
        }
        return context;
    }

    /**
     * 更新传输服务器地址及端口
     */
    public void updateTransportServer(String host, int httpPort, int httpsPort) {
        // Changes the live settings object built in init, so it must follow init.
        ModifiableSettings settings = getModifySettings();
        settings.put("transport.server.ip", host);
        // Each port goes through HttpUtils.validateHttpPort with its scheme flag before it is
        // stored.
        settings.put("transport.server.http.port", HttpUtils.validateHttpPort(false, httpPort));
        settings.put("transport.server.https.port", HttpUtils.validateHttpPort(true, httpsPort));
    }

    public ModifiableSettings getModifySettings() {
        // Returns null before init; the cast relies on the built settings also being
        // ModifiableSettings.
        return (ModifiableSettings) settings;
    }

}
