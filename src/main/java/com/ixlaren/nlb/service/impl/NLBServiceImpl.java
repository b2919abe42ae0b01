/*
 * Implements NLBService by posting a listServer request to the host configured in settings and
 * caching the parsed Servers in a volatile field. Resource and app URLs are built from the first
 * cached resource server. checkAppVersion sends a "newest" request through the inherited execute.
 * On success it builds a NewestApp, fetches the description synchronously and hands the result to
 * the caller's listener. Before listServer succeeds, or after clearServerCache, the list methods
 * return empty lists and URLs come from Server.EMPTY.
 */
package com.ixlaren.nlb.service.impl;

import com.google.inject.Inject;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.JimRequest;
import com.ixlaren.api.JimResponse;
import com.ixlaren.common.log.JimLog;
import com.ixlaren.common.util.GsonUtils;
import com.ixlaren.exception.JimConnectException;
import com.ixlaren.exception.JimException;
import com.ixlaren.exception.JimServiceException;
import com.ixlaren.global.model.SJModel;
import com.ixlaren.global.service.IMServiceEntrance;
import com.ixlaren.http.convert.StringConvert;
import com.ixlaren.http.request.PostRequest;
import com.ixlaren.nlb.model.NewestApp;
import com.ixlaren.nlb.model.Server;
import com.ixlaren.nlb.model.Servers;
import com.ixlaren.nlb.service.DefaultChooseStrategy;
import com.ixlaren.nlb.service.NLBService;
import com.ixlaren.nlb.utils.CompareUtils;
import com.ixlaren.preferences.GeneralUrlProtocol;
import com.ixlaren.settings.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NLBServiceImpl extends IMServiceEntrance implements NLBService{

    protected @Inject
    Settings settings;

    /**
     * Replaced as a whole by listServer and set to null by clearServerCache; volatile so readers
     * on other threads see the latest reference.
     */
    private volatile Servers servers;

    @Override
    public Servers listServer() {
        // The defaults passed to settings are im.server.example, HTTP 8080, HTTPS 443 and the path
        // /base/ask.do.
        String server = settings.getString("transport.server.ip","im.server.example");
        int httpPort = settings.getInt("transport.server.http.port", 8080);
        int httpsPort = settings.getInt("transport.server.https.port",443);
        String postUrl = settings.getString("transport.server.http.postUrl", "/base/ask.do");
        String resUrl = GeneralUrlProtocol.imResourceUrl(server, httpPort, httpsPort, postUrl);
        try {
            String post = new PostRequest().url(resUrl).addParam("param", "{action:'request',type:'listServer',data:{v:'1'}}").execute(new StringConvert());
            SJModel sjModel = new SJModel(post);
            // A reply whose status is not success becomes a JimServiceException carrying the
            // server's message.
            if (!sjModel.isSuccess()) {
                throw new JimServiceException(sjModel.getMsg());
            }
            // Only the data element is mapped onto Servers; a null result is reported as a
            // connection error.
            Servers servers = GsonUtils.toClass(post, "data", Servers.class);
            if (servers == null) {
                throw new JimConnectException("listServer返回结果为空!");
            }
            // Message servers are sorted least-loaded first before the cache is replaced; a null
            // message list makes the sort throw, and the catch below wraps that as
            // JimConnectException.
            Collections.sort(servers.getMessage(),new DefaultChooseStrategy());
            this.servers = servers;
            return servers;
        }catch (JimException e) {
            throw e;
        } catch (Throwable x) {
            throw new JimConnectException("listServer出现错误!", x);
        }
    }

    /**
     * 该方法没有控制同步问题 存在不可靠性
     */
    @Override
    public List<Server> messageServers(){
        // Returns the cached list itself, or a new empty list when nothing is cached.
        return servers!=null?servers.getMessage(): new ArrayList<Server>();
    }

    @Override
    public List<Server> resourceServers(){
        return servers!=null?servers.getResource(): new ArrayList<Server>();
    }

    @Override
    public Server randomResourceServer(){
        List<Server> resourceServers = resourceServers();
        // Takes the first resource server; with no cache, a null list or an empty list it returns
        // the shared Server.EMPTY, whose ip is illegal_host.
        return resourceServers!=null&&!resourceServers.isEmpty()?resourceServers.get(0): Server.EMPTY;
    }

    @Override
    public String imResourceUrl(String doSuffix) {
        return imResourceUrlWithSchemeDefine(doSuffix,null);
    }

    @Override
    public String imResourceUrlWithSchemeDefine(String doSuffix,Boolean schemeSecure) {
        // Every URL built here points at the same first resource server until the cache changes.
        Server resServer = randomResourceServer();
        String ip = resServer.getIp();
        int httpPort = resServer.getHttpPort();
        int httpsPort = resServer.getHttpsPort();
        return GeneralUrlProtocol.imResourceUrl(ip,httpPort,httpsPort,doSuffix,schemeSecure);
    }

    @Override
    public void checkAppVersion(final String deviceType,final String appVersion,final ActionListener<NewestApp> listener) {
        JimRequest jimRequest = JimRequest.newRequest("newest");
        jimRequest.putData("deviceType", deviceType);
        // On a non-success reply the callback throws JimServiceException with the reply's code and
        // message, and listener.onFailure is not called.
        execute(jimRequest, new ActionListener<JimResponse>() {
            @Override
            public void onResponse(JimResponse response) {
                if(!response.isSuccess()) {
                    throw new JimServiceException(response.getCode(),response.getMsg());
                }
                String newest = appVersion;
                // An empty reply keeps newest equal to appVersion; otherwise the "newest" entry is
                // cast to String.
                if(!response.isEmpty()) {
                    newest=(String)response.get("newest");
                }
                final NewestApp newestApp =  new NewestApp();
                newestApp.setCurrentVersion(appVersion);
                newestApp.setNewestVersion(newest);
                newestApp.setDeviceType(deviceType);
                int compare = CompareUtils.compareVersion(newest, appVersion);
                newestApp.setNewest(compare <= 0);
                String appDescriptionUrl = getAppDescriptionUrl(deviceType, newest);
                String appDownloadUrl = getAppDownloadUrl(deviceType, newest);
                newestApp.setAppDescriptionUrl(appDescriptionUrl);
                newestApp.setAppDownloadUrl(appDownloadUrl);
                // Blocks on a second HTTP request for the description before the listener is
                // called; if that request fails, the description stays null and the check still
                // succeeds.
                String desc = newestAppDescription(appDescriptionUrl);
                newestApp.setAppDescription(desc);
                listener.onResponse(newestApp);
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * Posts to url and reads the description field of the JSON reply; if either step throws, it
     * logs the url and returns null.
     */
    @Override
    public String newestAppDescription(String url) {
        String desc = null;
        try {
            desc = new PostRequest().url(url).execute(new StringConvert());
            desc = GsonUtils.getStringElement(desc, "description");
        }catch (Throwable e) {
            JimLog.error("查询app版本描述出错,url=" + url);
        }
        return desc;
    }

    @Override
    public String getAppDownloadUrl(String deviceType,String newestVersion) {
        return urlForAppDownload("/client/download.do",deviceType,newestVersion);
    }

    private String urlForAppDownload(String doSuffix,String deviceType,String newestVersion) {
        // E.g. deviceType android and version 2.1 append "?type=android&version=2.1" to the
        // resource URL; values are joined as given, so a null becomes the text null.
        String appendParamToUrl = "?type=" + deviceType +"&version=" + newestVersion;
        return imResourceUrlWithSchemeDefine(doSuffix,null)+appendParamToUrl;
    }

    @Override
    public String getAppDescriptionUrl(String deviceType,String newestVersion) {
        return urlForAppDownload("/client/description.do",deviceType,newestVersion);
    }

    /**
     * Only sets the field to null; later reads return empty lists and Server.EMPTY until
     * listServer runs again.
     */
    @Override
    public synchronized void clearServerCache() {
        this.servers = null;
    }
}
