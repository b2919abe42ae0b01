/*
 * Keeps app-wide settings that outlive any user session, stored as string, boolean, int and long
 * entries through SPUtils, with structured values stored as JSON through JSONUtil. One instance is
 * created on first use and captures the application context from MMClient, and each accessor
 * reads, writes or clears one keyed entry with it. The VPN methods form a group: the stored VPN
 * list, the selected VPN id and a per-id "updated" flag are merged by reloadChangeableVpnList and
 * filtered by trustVpnConnConfig on every read. The connection configuration and the connect
 * strategy are stored apart and combined by updateConnConfig and updateCaHost, which then pass the
 * new host and ports to MMClient and ConfigurationManager. Several keys are built by joining a
 * login id, brand or VPN id with a fixed prefix or suffix.
 */
package com.ixlaren.mmbusinesslogiclayer.statuscache;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ixlaren.common.util.UuidUtils;
import com.ixlaren.memobile.utils.http.HttpUtils;
import com.ixlaren.memobile.utils.json.JSONUtil;
import com.ixlaren.memobile.utils.sp.SPUtils;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.bean.Configuration;
import com.ixlaren.mmbusinesslogiclayer.bean.Vpn;
import com.ixlaren.nlb.model.NewestApp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * 本地持久缓存，不以用户维护
 */
public class PermanentStatus {

    /**
     * Application context captured once in the constructor and used by every SPUtils call, so
     * MMClient must be able to supply its app before the first get() call.
     */
    private Context context;

    private PermanentStatus() {
        context = MMClient.get().app();
    }

    /**
     * Holder idiom: INSTANCE is built when InstanceHolder is first initialized, which happens on
     * the first get() call, and JVM class initialization runs that only once even across threads.
     */
    public static PermanentStatus get() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final PermanentStatus INSTANCE = new PermanentStatus();
    }

    /**
     * @param time 时间戳（毫秒）
     */
    public void setCheckAppVersionTime(long time) {
        // Stored in milliseconds under "lastCheckAppTime", and the getter defaults to 0, so a
        // value that was never set reads as 0.
        SPUtils.putLong(context, "lastCheckAppTime", time);
    }

    /**
     * @return 返回时间戳（毫秒）
     */
    public long getCheckAppVersionTime() {
        return SPUtils.getLong(context, "lastCheckAppTime", 0);
    }

    /**
     * 清除检查app版本时间
     */
    public void clearCheckAppVersionTime() {
        SPUtils.clear(context, "lastCheckAppTime");
    }

    /**
     * 设置上次记录的最新app信息
     *
     * @param newestApp 上次记录的最新app信息
     */
    public void setLastNewestApp(NewestApp newestApp) {
        // Stored as JSON so getLastNewestApp can rebuild the object with JSONUtil.parseObject.
        SPUtils.putString(context, "lastNewestApp", JSONUtil.toJSONString(newestApp));
    }

    /**
     * 获取上次记录的最新app信息
     *
     * @return 最新的app信息
     */
    public NewestApp getLastNewestApp() {
        String strApp = SPUtils.getString(context, "lastNewestApp", null);
        // A missing or empty entry returns null without attempting a parse.
        return !TextUtils.isEmpty(strApp) ? JSONUtil.parseObject(strApp, NewestApp.class) : null;
    }

    /**
     * 清除上次记录的最新app信息
     */
    public void clearLastNewestApp() {
        SPUtils.clear(context, "lastNewestApp");
    }

    /**
     * 返回app版本是否是最新的
     */
    public boolean isAppNewest() {
        NewestApp newestApp = getLastNewestApp();
        // With no stored record the app counts as newest, so only a record saved by
        // setLastNewestApp can make this return false.
        return newestApp == null || newestApp.isNewest();
    }

    /**
     * 设置最后登录的id
     *
     * @param lastLoginId 最后登录的id
     */
    public void setLastLoginId(String lastLoginId) {
        SPUtils.putString(context, "lastLoginId", lastLoginId);
    }

    /**
     * 获得最后登录的id
     *
     * @return 最后登录的id
     */
    public String getLastLoginId() {
        // Defaults to an empty string rather than null when no login id has been stored.
        return SPUtils.getString(context, "lastLoginId", "");
    }

    /**
     * 清除
     */
    public void clearLastLoginId() {
        SPUtils.clear(context, "lastLoginId");
    }

    /**
     * @return 获得标志
     */
    public String getMac() {
        // Reads the "mac" value through KillerAndHealer and falls back to a new UUID when that is
        // null; nothing is stored here, so repeated calls can return different ids until
        // getAndInstallMac has stored one.
        String mac = (String) KillerAndHealer.INSTANCE.kill("mac", context);
        if (mac == null) {
            mac = UuidUtils.getUUID();
        }
        return mac;
    }

    /**
     * @return 获得并且安装标志
     */
    public String getAndInstallMac() {
        String mac = getMac();
        // Passes the id obtained above to KillerAndHealer.heal under the same "mac" key that
        // getMac reads.
        KillerAndHealer.INSTANCE.heal("mac", context, mac);
        return mac;
    }

    /**
     * @return 获得最后一次登录成功的服务器地址
     */
    @Deprecated
    public String getLastServer() {
        // Returns "" when no successful server was recorded.
        return SPUtils.getString(context, "lastSuccessServer", "");
    }

    /**
     * 设置最后一次登录成功的服务器地址
     *
     * @param lastSuccessServer 上次登录成功的服务器地址
     */
    @Deprecated
    public void setLastServer(String lastSuccessServer) {
        SPUtils.putString(context, "lastSuccessServer", lastSuccessServer);
    }

    /**
     * 清除上次登录成功的服务器地址
     */
    public void clearLastServer() {
        SPUtils.clear(context, "lastSuccessServer");
    }

    /**
     * @return 返回当前选择的 vpn 连接配置(失败返回 null)
     * @see #getSelectedVpnId() 选择一个已经在本地的 vpn
     * @see #getVpnById(String) 获取已配置好的 VPN 配置
     */
    @Nullable
    public Vpn getVpnConnConfiguration() {
        // Null when no VPN is selected; otherwise getVpnById decides, and it can also return null
        // when the selected id is no longer in the local list.
        String selectedVpnId = getSelectedVpnId();
        // 获取到vpn地址(配置过的或预配置)
        if (!TextUtils.isEmpty(selectedVpnId)) return getVpnById(selectedVpnId);
        return null;
    }

    /**
     * @return 返回当前选择的 vpn 原始预配置信任度
     */
    @Deprecated
    public boolean getTrustConfigVpn() {
        // Defaults to true when never set.
        return SPUtils.getBoolean(context, "trustConfigVpn", true);
    }

    /**
     * @param b  vpn 原始配置信任度
     */
    @Deprecated
    public void setTrustConfigVpn(boolean b) {
        SPUtils.putBoolean(context, "trustConfigVpn", b);
    }

    /**
     * clear the value of setTrustConfigVpn(boolean)
     */
    @Deprecated
    public void clearTrustConfigVpn() {
        SPUtils.clear(context, "trustConfigVpn");
    }

    /**
     * @return 用户是否修改过 vpn 配置
     */
    public boolean isLocalVpnUpdatedByUser() {
        // Defaults to false when never set.
        return SPUtils.getBoolean(context, "localVpnIdUpdatedByUser", false);
    }

    /**
     * 设置 用户是否修改过 vpn 配置
     * @param b true modified, false not modified
     */
    public void setLocalVpnUpdatedByUser(boolean b) {
        SPUtils.putBoolean(context, "localVpnIdUpdatedByUser", b);
    }

    /**
     * clear the value of setLocalVpnUpdatedByUser(boolean)
     */
    public void clearLocalVpnUpdatedByUser() {
        SPUtils.clear(context, "localVpnIdUpdatedByUser");
    }

    /**
     * @return 返回本地被选择的 VPN ID
     */
    @Nullable
    public String getSelectedVpnId() {
        // Null when nothing is selected, which lets reloadChangeableVpnList skip its re-selection
        // step.
        return SPUtils.getString(context, "localVpnId", null);
    }

    /**
     * 设置选中的 VPN ID
     * @param id VPN ID
     *
     * @param differFromPreloadConfig 是否由用户选择
     */
    public void setSelectedVpnId(String id, boolean differFromPreloadConfig) {
        // 设置上次选择的vpnId
        SPUtils.putString(context, "localVpnId", id);
        //标记选择vpn是由用户操作
        if (differFromPreloadConfig) {
            // This only ever sets the flag to true; passing false leaves an earlier true in place,
            // so clearLocalVpnUpdatedByUser is the only way here to reset it.
            setLocalVpnUpdatedByUser(true);
        }
        //清理上次最后的服务器地址
        clearLastServer();
    }

    /**
     * clear the value of setSelectedVpnId(String, boolean)
     */
    public void clearSelectedVpnId() {
        // Clearing the selection also drops the last successful server, matching what
        // setSelectedVpnId does.
        SPUtils.clear(context, "localVpnId");
        clearLastServer();
    }

    /**
     * @return 返回本地配置过的 vpn 地址列表
     */
    public List<Vpn> getLocalVpnList() {
        // The list is a JSON array under "localVpnList"; when the entry is absent a new empty list
        // is returned.
        String string = SPUtils.getString(context, "localVpnList", null);
        List<Vpn> vpns;
        if (string == null) {
            vpns = new ArrayList<>();
        } else {
            Type type = new TypeToken<List<Vpn>>() {}.getType();
            // A failed parse gives null, which is replaced by an empty list so callers can iterate
            // without null checks.
            vpns = JSONUtil.parseType(string, type);
            if (vpns == null) {
                    vpns = new ArrayList<>();
            }
            // case : 预配置的vpn如果是不信任的，不回显用户的修改
            for (int i = 0; i < vpns.size(); i++) {
                Vpn vpn = vpns.get(i);
                if (vpn == null) continue;
                // Entries whose id is untrusted are replaced by a new Vpn built only from id and
                // literal, so any other stored fields are not shown; e.g. if
                // trustVpnConnConfig("a") is false, "a" comes back in that reduced form. The list
                // is rebuilt on each call, and changes to it persist only through setLocalVpnList.
                if (!trustVpnConnConfig(vpn.getId())) {
                    vpns.set(i, new Vpn(vpn.getId(), vpn.getLiteral()));
                }
            }
        }
        return vpns;
    }

    /**
     * @param id vpn ID
     * @return 返回 VPN 配置
     */
    @Nullable
    public Vpn getVpnById(String id) {
        List<Vpn> vpnList = getLocalVpnList();
        for (Vpn vpn : vpnList) {
            // Linear scan using TextUtils.equals; the first matching id wins, and a null id
            // matches an entry whose id is null.
            if (TextUtils.equals(id, vpn.getId())) return vpn;
        }
        return null;
    }

    /**
     * 设置本地 VPN 列表
     * @param vpnList VPN 列表
     */
    public void setLocalVpnList(List<Vpn> vpnList) {
        // A null or empty list is ignored and never erases the stored list; removeLocalVpn clears
        // the key directly for that case.
        if (vpnList != null && !vpnList.isEmpty()) {
            SPUtils.putString(context, "localVpnList", JSONUtil.toJSONString(vpnList));
        }
    }

    /**
     * 重设可变的Vpn列表
     * @param lastSelect 选中的 vpn 不在列表中时改为选择的 VPN ID
     * @param preloadVpnList 服务器返回的 vpn 列表
     */
    public void reloadChangeableVpnList(String lastSelect, List<Vpn> preloadVpnList) {
        // 列表为空时按空列表处理
        if (preloadVpnList == null) preloadVpnList = new ArrayList<>();
        // 1. 获取本地的localVpn列表(包括服务器返回的和用户操作的)
        List<Vpn> localVpnList = getLocalVpnList();
        // 2. vpn id to vpn
        ArrayMap<String, Vpn> vpnMap = new ArrayMap<>();
        // 3. 服务器返回的列表
        for (Vpn preload : preloadVpnList) {
            // The server list seeds the map by id; if the same id appears twice, the later entry
            // wins.
            vpnMap.put(preload.getId(), preload);
        }
        // 4. 用户可管理的vpn列表
        for (Vpn local : localVpnList) {
            String vpnId = local.getId();
            //用户操作vpn 且这个vpn在服务器返回列表中存在
            if (vpnMap.containsKey(vpnId) && vpnHasUpdatedByUser(vpnId)) {
                vpnMap.put(vpnId, local);
            }
        }
        // 5. 上次选择的vpn不在服务器返回列表中
        String selectedVpnId = getSelectedVpnId();
        // If the selected id is missing from the merged map, the selection and the user-updated
        // flag are cleared and lastSelect is selected with false, so the flag stays false. When
        // the server list is empty the map is empty, setLocalVpnList ignores it, and the old
        // stored list remains.
        if (selectedVpnId != null && !vpnMap.containsKey(selectedVpnId)) {
            // 清除localvpn列表中的当前vpn 之 id 和 trust 属性
            clearSelectedVpnId();
            clearLocalVpnUpdatedByUser();
            // 重新设置选中的vpn，不标记为用户选择
            setSelectedVpnId(lastSelect,false);
        }
        // 6. 转换为最终结果 设置local vpn 列表
        setLocalVpnList(new ArrayList<>(vpnMap.values()));
    }

    /**
     * 添加或者更新本地 VPN
     * @param vpn VPN 配置
     * @param preload 是否来自预加载
     */
    public void addOrUpdateLocalVpn(Vpn vpn, boolean preload) {
        // A null VPN is ignored.
        if (vpn == null) return;

        List<Vpn> vpnList = getLocalVpnList();
        boolean update = false;
        for (int i = 0; i < vpnList.size(); i++) {
            // The first entry with the same id is replaced in place, and the last server is
            // cleared because that VPN's settings may have changed.
            if (TextUtils.equals(vpnList.get(i).getId(), vpn.getId())) {
                vpnList.set(i, vpn);
                // 重置最后服务器为默认
                clearLastServer();
                update = true;
                break;
            }
        }
        // A new id is appended without setting its updated flag; only replacing an existing entry
        // with preload false sets the flag, which makes reloadChangeableVpnList keep this local
        // copy and trustVpnConnConfig return true for it.
        if (!update) {
            vpnList.add(vpn);
        } else {
            if (!preload) {
                setLocalVpnUpdated(vpn.getId(), true);
            }
        }

        // The list comes from getLocalVpnList, so untrusted entries are written back in the
        // reduced id-and-literal form it returned.
        setLocalVpnList(vpnList);
    }

    /**
     * 移除配置过的 VPN 地址
     * @param id VPN ID
     */
    public void removeLocalVpn(String id) {
        // A null or empty id is ignored.
        if (TextUtils.isEmpty(id)) return;
        List<Vpn> vpnList = getLocalVpnList();
        Iterator<Vpn> iterator = vpnList.iterator();
        while (iterator.hasNext()) {
            Vpn next = iterator.next();
            if (TextUtils.equals(next.getId(), id)) {
                // Only the first entry with that id is removed.
                iterator.remove();
                break;
            }
        }
        // An empty list must clear the key directly, because setLocalVpnList ignores empty lists
        // and would leave the removed entry stored.
        if (vpnList.isEmpty()) {
            SPUtils.clear(context, "localVpnList");
        } else {
            setLocalVpnList(vpnList);
        }
    }

    private String localVpnUpdatedProtocol(String id) {
        // Per-VPN key, e.g. id "a" gives "a.localVpnUpdated"; trustVpnConnConfig,
        // setLocalVpnUpdated and vpnHasUpdatedByUser all use it.
        return id + ".localVpnUpdated";
    }

    /**
     * @param id VPN ID
     * 对当前选中的vpn是否有更新
     * @return 根据 VPN ID 判断是否可以相信 vpn 配置
     */
    public boolean trustVpnConnConfig(String id) {
        // A null id counts as trusted.
        if (id == null) return true;
        boolean trustPreload = ConfigurationManager.get().isTrustPreloadVpnConnConfig();
        // The preload-trust setting from ConfigurationManager is only the default: once a per-id
        // flag is stored, its value decides. Example: preload trust false and no flag gives false;
        // after setLocalVpnUpdated(id, true) it gives true.
        return SPUtils.getBoolean(context, localVpnUpdatedProtocol(id), trustPreload);
    }

    /**
     * 设置id对应vpn 是否被更新过 (是否信任预配置)
     *
     * @param id VPN ID
     * @param b  true updated, false
     */
    public void setLocalVpnUpdated(String id, boolean b) {
        if (id == null) return;
        // A null id is ignored, so no flag is stored under "null.localVpnUpdated".
        SPUtils.putBoolean(context, localVpnUpdatedProtocol(id), b);
    }

    /**
     * 返回id对应vpn 是否被用户更新过
     *
     * @param id VPN ID
     * @return true updated, false not updated
     */
    public boolean vpnHasUpdatedByUser(String id) {
        // Same key as trustVpnConnConfig but defaults to false, so an unset flag means not updated
        // whatever the preload setting is. There is no null guard, so a null id reads the key
        // "null.localVpnUpdated".
        return SPUtils.getBoolean(context, localVpnUpdatedProtocol(id), false);
    }

    /**
     * 设置配置的服务器信息
     *
     * @param configuration 配置的服务器信息
     */
    public void setLocalConnConfiguration(Configuration.AppConnection configuration) {
        // A null configuration is ignored; writes go only to the "appConnectInfoV2" key, and the
        // older "appConnectInfo" key is only read or cleared.
        if (configuration == null) return;
        String configuration2Json = JSONUtil.toJSONString(configuration);
        SPUtils.putString(context, "appConnectInfoV2", configuration2Json);
    }

    /**
     * 获取当前服务器地址. 从本地存储中获取当前配置的服务器地址信息. 此信息会根据用户操作得更新
     * @return 服务器host
     */
    public String getLocalCurrentConfigServerId() {
        // Combines the stored connection and strategy; either may be null, and getConfigServerId
        // handles both cases.
        Configuration.AppConnection appConnection = getLocalConnConfiguration();
        Configuration.ConnectStrategy connectStrategy = getLocalConnStrategy();
        return getConfigServerId(appConnection, connectStrategy);
    }

    public String getConfigServerId(Configuration.AppConnection appConnection, Configuration.ConnectStrategy connectStrategy) {
        // A missing connection yields a fixed marker string instead of null.
        if (appConnection == null) return "NO AVAILABLE SERVER :";
        int port = appConnection.getConnPort();
        // The HTTPS port is used only when a strategy exists and isHttpsInIm is true; a null
        // strategy falls back to the plain port.
        if (connectStrategy != null && connectStrategy.isHttpsInIm()) {
            port = appConnection.getConnHttpsPort();
        }
        // Host and port are joined with no separator, e.g. host "h" and port 80 give "h80".
        return appConnection.getConnHost() + port;
    }

    /**
     * @return 获取可用服务器地址信息的详细信息
     */
    @Nullable
    public Configuration.AppConnection getLocalConnConfiguration() {
        String strConfig = SPUtils.getString(context, "appConnectInfoV2", null);
        // A missing or empty entry returns null without attempting a parse.
        return !TextUtils.isEmpty(strConfig) ? JSONUtil.parseObject(strConfig, Configuration.AppConnection.class) : null;
    }

    /**
     * @return 获取可用服务器地址信息的详细信息 (旧版本的存储)
     */
    public Configuration.AppConnection getLocalConnConfigurationV1() {
        String strConfig = SPUtils.getString(context, "appConnectInfo", null);
        // Reads the older "appConnectInfo" key that the current setter no longer writes.
        return !TextUtils.isEmpty(strConfig) ? JSONUtil.parseObject(strConfig, Configuration.AppConnection.class) : null;
    }

    /**
     * @return 获取 HTTP or HTTPS 信息
     */
    @Nullable
    public Configuration.ConnectStrategy getLocalConnStrategy() {
        String strategyStr = SPUtils.getString(context, "appConnectStrategy", null);
        // A missing or empty entry returns null without attempting a parse.
        return !TextUtils.isEmpty(strategyStr) ? JSONUtil.parseObject(strategyStr, Configuration.ConnectStrategy.class) : null;
    }

    /**
     * @param strategy 服务连接策略
     */
    public void setLocalConnStrategy(Configuration.ConnectStrategy strategy) {
        // A null strategy is ignored and leaves any stored strategy unchanged.
        if (strategy != null) {
            SPUtils.putString(context, "appConnectStrategy", JSONUtil.toJSONString(strategy));
        }
    }

    /**
     * clear the value of setLocalConnStrategy(Configuration.ConnectStrategy)
     */
    public void clearLocalConnStrategy() {
        SPUtils.clear(context, "appConnectStrategy");
    }

    /**
     * @param host 新的host，非空
     * @param port IM进行连接的新端口
     * @return true 更新成功 false 更新失败
     */
    public boolean updateConnConfig(String host, int port) {
        // Fails without change when the host is empty or no connection configuration is stored.
        if(TextUtils.isEmpty(host)) return false;
        Configuration.AppConnection appConnection = getLocalConnConfiguration();
        if(appConnection == null) return false;

        // 1. 在这里其实是和我返回的配置是一个地址，这样就不考虑多地址的问题
        appConnection.setConnHost(host);
        // The host was set only on the in-memory copy, so returning false here when no strategy is
        // stored discards it, since nothing has been saved yet.
        Configuration.ConnectStrategy strategy = getLocalConnStrategy();
        if(strategy == null) return false;

        // Only the port for the IM transport's scheme is passed through HttpUtils.validateHttpPort
        // and stored; the other port keeps its stored value.
        if (!strategy.isHttpsInIm()) {
            port = HttpUtils.validateHttpPort(false, port);
            appConnection.setConnPort(port);
        } else {
            port = HttpUtils.validateHttpPort(true, port);
            appConnection.setConnHttpsPort(port);
        }

        // Order matters: save first, clear the last server, send the host and both ports to
        // MMClient, then rebuild the server id from the newly saved values for
        // ConfigurationManager; resetting before the save would read the old configuration.
        setLocalConnConfiguration(appConnection);
        clearLastServer();
        MMClient.get().updateTransportServer(host, appConnection.getConnPort(), appConnection.getConnHttpsPort());
        ConfigurationManager.get().resetServerConfig(null, getLocalCurrentConfigServerId());
        return true;
    }

    /**
     * @param host CA host
     * @param port CA port 无效端口的话就会从host中提取端口
     * @return true 更新成功 false 更新失败
     */
    public boolean updateCaHost(String host, int port) {
        // Fails without change when the host is empty or no connection configuration or strategy
        // is stored.
        if(TextUtils.isEmpty(host)) return false;
        Configuration.AppConnection appConnection = getLocalConnConfiguration();
        if(appConnection == null) return false;

        // 1. 在这里其实是和我返回的配置是一个地址，这样就不考虑多地址的问题
        Configuration.ConnectStrategy strategy = getLocalConnStrategy();
        if(strategy == null) return false;

        // http/https
        boolean httpsInCa = strategy.isHttpsInCa();
        // When HttpUtils.validateHttpPort(port) rejects the port, it is taken from the host
        // instead: a scheme matching isHttpsInCa is prefixed if the host has none, and OkHttp's
        // HttpUrl supplies the explicit port or the scheme default. Example: "h:8443" gives 8443,
        // and bare "h" under http gives 80.
        if(!HttpUtils.validateHttpPort(port)) {
            String httpPrefix = httpsInCa ? "https://" : "http://";
            if (!host.startsWith("http://") && !host.startsWith("https://")) {
                HttpUrl parsed = HttpUrl.parse(httpPrefix + host);
                if(parsed != null) {
                    // If the host cannot be parsed, the original port is kept and still goes
                    // through the validation below.
                    port = parsed.port();
                }
            } else {
                HttpUrl parsed = HttpUrl.parse(host);
                if(parsed != null) {
                    port = parsed.port();
                }
            }
        }
        // The port is passed through the scheme-aware validateHttpPort and stored only in the CA
        // port field for that scheme.
        port = HttpUtils.validateHttpPort(httpsInCa, port);
        if(!httpsInCa) {
            appConnection.setCaPort(port);
        } else {
            appConnection.setCaHttpsPort(port);
        }

        // 更新host！
        appConnection.setCaHost(host);
        // The host is stored exactly as given, including any scheme or port text, and the
        // configuration is saved before MMClient receives the new CA host and ports.
        setLocalConnConfiguration(appConnection);
        // 更新缺省的ca
        MMClient.get().updateDefaultCaConn(appConnection.getCaHost(), appConnection.getCaPort(), appConnection.getCaHttpsPort());
        return true;
    }

    /**
     * 清除服务器配置
     */
    public void clearLocalConnConfiguration() {
        // Clears only the current "appConnectInfoV2" entry.
        SPUtils.clear(context, "appConnectInfoV2");
    }

    /**
     * 清除服务器配置
     */
    public void clearLocalConnConfigurationV1() {
        // Clears only the older "appConnectInfo" entry.
        SPUtils.clear(context, "appConnectInfo");
    }

    /**
     * 设置应用的登录方式等配置
     *
     * @param loginCategory 登录方式等配置信息
     */
    public void setAppLoginCategory(Configuration.LoginCategory loginCategory) {
        // A null category is ignored.
        if (loginCategory != null) {
            String strLoginCategory = JSONUtil.toJSONString(loginCategory);
            SPUtils.putString(context, "appLoginCategory", strLoginCategory);
        }
    }

    /**
     * @return 应用的登录方式等配置信息
     */
    @Nullable
    public Configuration.LoginCategory getAppLoginCategory() {
        String category = SPUtils.getString(context, "appLoginCategory", null);
        // A missing or empty entry returns null without attempting a parse.
        return !TextUtils.isEmpty(category) ? JSONUtil.parseObject(category, Configuration.LoginCategory.class) : null;
    }

    /**
     * 清除应用的登录方式等配置信息
     */
    public void clearAppLoginCategory() {
        SPUtils.clear(context, "appLoginCategory");
    }

    /**
     * @return 是否显示引导界面
     */
    public boolean getShowNavigate() {
        // Defaults to true, so the guide shows until it is set to false.
        return SPUtils.getBoolean(context, "showNavigate", true);
    }

    /**
     * @param showNavigate 是否显示引导界面
     */
    public void setShowNavigate(boolean showNavigate) {
        SPUtils.putBoolean(context, "showNavigate", showNavigate);
    }

    /**
     * 判断app是否已经安装过
     *
     * @return true:已安装过；false:首次安装
     */
    public boolean isInstalled() {
        // The "is_first_install" entry holds true once setInstalled has run, so true here means
        // installed before, and fresh storage reads false.
        return SPUtils.getBoolean(context, "is_first_install", false);
    }

    /**
     * 设置app已经安装过
     */
    public void setInstalled() {
        SPUtils.putBoolean(context, "is_first_install", true);
    }

    /**
     * 清除是否显示引导界面的设置
     */
    public void clearFirstInstall() {
        // Clears only "showNavigate"; the "is_first_install" entry is left alone, so isInstalled
        // is not affected.
        SPUtils.clear(context, "showNavigate");
    }

    // push 相关配置
    private String getPushTag(String brand, String id) {
        // The id comes before the brand in the key, e.g. brand "x" and id "7" give
        // "pushTagV1_7_x".
        return "pushTagV1_" + id + "_" + brand;
    }

    public boolean isPushTagSet(String brand, String id) {
        // Defaults to false when the tag has never been recorded.
        return SPUtils.getBoolean(context, getPushTag(brand, id), false);
    }

    public void clearPushTag(String brand, String id) {
        SPUtils.clear(context, getPushTag(brand, id));
    }

    public void setPushTag(String brand, String id, boolean isSet) {
        SPUtils.putBoolean(context, getPushTag(brand, id), isSet);
    }

    /**
     * 获得设置的配置
     *
     * @param loginId 登录者id
     */
    public String getSettingConfig(String loginId) {
        // Key is the login id followed directly by "settingConfig" (see protocolOfConfig); null
        // when absent.
        return SPUtils.getString(context, protocolOfConfig(loginId), null);
    }

    /**
     * 清除设置的配置
     *
     * @param loginId 登录者id
     */
    public void clearSettingConfig(String loginId) {
        SPUtils.clear(context, protocolOfConfig(loginId));
    }

    /**
     * 设置配置
     *
     * @param loginId       登录者id
     * @param settingConfig 配置
     */
    public void setSettingConfig(String loginId, String settingConfig) {
        SPUtils.putString(context, protocolOfConfig(loginId), settingConfig);
    }

    private String protocolOfConfig(String loginId) {
        // Example: login id "u1" gives "u1settingConfig".
        return loginId + "settingConfig";
    }

    public String getClientConfigMd5(String loginId) {
        // Defaults to an empty string when no MD5 is stored.
        return SPUtils.getString(context, protocolOfConfigMd5(loginId), "");
    }

    public void clearClientConfigMd5(String loginId) {
        SPUtils.clear(context, protocolOfConfigMd5(loginId));
    }

    public void setClientConfigMd5(String loginId, String md5) {
        SPUtils.putString(context, protocolOfConfigMd5(loginId), md5);
    }

    private String protocolOfConfigMd5(String loginId) {
        // Example: login id "u1" gives "u1clientConfigMd5".
        return loginId + "clientConfigMd5";
    }

    public void setTextSizeLevel(int textSizeLevel) {
        SPUtils.putInt(context, "textSizeLevel", textSizeLevel);
    }

    public int getTextSizeLevel() {
        // Defaults to level 1 when never set.
        return SPUtils.getInt(context, "textSizeLevel", 1);
    }

    public void setTrafficStatus(String trafficStatus) {
        SPUtils.putString(context, "trafficStatus", trafficStatus);
    }

    public String getTrafficStatus() {
        // Null when no status is stored.
        return SPUtils.getString(context, "trafficStatus", null);
    }

    public void clearTrafficStatus() {
        SPUtils.clear(context, "trafficStatus");
    }

    public boolean isOpenChangeDiretion() {
        // Defaults to false when never set.
        return SPUtils.getBoolean(context, "is_open_change_direction", false);
    }

    public void setOpenChangeDiretion(boolean isOpenChangeDiretion) {
        SPUtils.putBoolean(context, "is_open_change_direction", isOpenChangeDiretion);
    }

    /**
     * 设置最后一次版本
     *
     * @param lastVersionCode app的最后一次编译版本，目前只用来判断app是否进行过版本更新
     */
    public void setLastVersionCode(int lastVersionCode) {
        SPUtils.putInt(context, "lastVersionCode", lastVersionCode);
    }

    /**
     * @return app的最后一次编译版本，目前只用来判断app是否进行过版本更新. 默认返回-1
     */
    public int getLastVersionCode() {
        // The default -1 marks that no version code has been recorded.
        return SPUtils.getInt(context, "lastVersionCode", -1);
    }

    /**
     * clear the value of setLastVersionCode(int)
     */
    public void clearLastVersionCode() {
        SPUtils.clear(context, "lastVersionCode");
    }

    /**
     * 设置最后一次自动修改ready状态提示的时间点
     * @param timeInMs 毫秒
     */
    public void setLastAutoReadyTipsTimeInMs(long timeInMs) {
        SPUtils.putLong(context, "autoReadyTipsTimeInMs", timeInMs);
    }

    /**
     * @return 返回最后一次自动修改ready状态的时间点
     */
    public long getLastAutoReadyTipsTimeInMs() {
        // Defaults to 0 when never set.
        return SPUtils.getLong(context, "autoReadyTipsTimeInMs", 0);
    }

    /**
     * clear the value of setLastAutoReadyTipsTimeInMs(long)
     */
    public void clearLastAutoReadyTipsTimeInMs() {
        SPUtils.clear(context, "autoReadyTipsTimeInMs");
    }

    /**
     * 添加忽略某个版本的记录
     * @param version version
     */
    public void addIgnoreForThisVersion(String version) {
        // An empty version is ignored.
        if(TextUtils.isEmpty(version)) return;
        // 现有的忽略版本
        List<String> ignoresForThisVersion = getIgnoresForThisVersion();
        // 如果之前已经设置过
        if(ignoresForThisVersion.contains(version)) return;
        // Duplicates are skipped by the contains check above; the list is then rewritten in full
        // as one JSON array.
        ignoresForThisVersion.add(version);
        String toJson = JSONUtil.toJSONString(ignoresForThisVersion);
        SPUtils.putString(context, "ignoreNewPromptVersions", toJson);
    }

    /**
     * @return 返回用户选择过忽略某次版本的结果
     */
    public List<String> getIgnoresForThisVersion() {
        // A new list is built on each call, empty when the entry is absent or unparsable, so
        // addIgnoreForThisVersion can append to it safely.
        List<String> ignoreVersions = new ArrayList<>();
        String result = SPUtils.getString(context, "ignoreNewPromptVersions", null);
        if(result != null) {
            List<String> fromJsons = JSONUtil.parseType(result, new TypeToken<List<String>>() {
            }.getType());
            if(fromJsons != null) {
                ignoreVersions.addAll(fromJsons);
            }
        }
        return ignoreVersions;
    }

    /**
     * clear the ignores stuffs for this version
     */
    public void clearIgnoresForThisVersion() {
        SPUtils.clear(context, "ignoreNewPromptVersions");
    }

    /**
     * brand 集成push的brand token
     * @param brand brand
     * @param token token内容
     * @deprecated 已弃用
     */
    @Deprecated
    public synchronized void setBrandToken(String brand, String token) {
        // These brand token methods synchronize on the singleton, but the other accessors do not,
        // so this only serializes brand token calls with one another.
        SPUtils.putString(context, protocolOfBrandToken(brand), token);
    }

    /**
     * @param brand brand
     * @return brand对应的 brand token
     * @deprecated 已弃用
     */
    @Deprecated
    public synchronized String getBrandToken(String brand) {
        return SPUtils.getString(context, protocolOfBrandToken(brand), "");
    }

    /**
     * 清除 brand token
     * @param brand brand
     * @deprecated 已弃用
     */
    @Deprecated
    public synchronized void clearBrandToken(String brand) {
        SPUtils.clear(context, protocolOfBrandToken(brand));
    }

    private String protocolOfBrandToken(String brand) {
        // Key per push brand, e.g. brand "x" gives "brandPushToken_x".
        return "brandPushToken_" + brand;
    }

}
