/*
 * Contract for finding servers and checking app versions. listServer fetches and caches the server
 * lists; the list and resource-URL methods read that cache. checkAppVersion reports a NewestApp to
 * a listener, and the download and description URLs are built for a device type and version. In
 * NLBServiceImpl, clearServerCache drops the cache, so the list methods return empty lists until
 * listServer runs again.
 */
package com.ixlaren.nlb.service;

import com.ixlaren.api.ActionListener;
import com.ixlaren.nlb.model.NewestApp;
import com.ixlaren.nlb.model.Server;
import com.ixlaren.nlb.model.Servers;

import java.util.List;

public interface NLBService {

    /**
     * 重新获取服务器列表
     */
    Servers listServer();

    /**
     * 消息服务器列表
     */
    List<Server> messageServers();

    /**
     * 资源服务器列表
     */
    List<Server> resourceServers();

    /**
     * 随机一个资源服务器
     */
    Server randomResourceServer();

    /**
     * 组装资源服务器的http地址，供get请求使用
     */
    String imResourceUrl(final String doSuffix);

    /**
     * 组装资源服务器的http/https 访问地址 由外部自动决定是否是https
     */
    String imResourceUrlWithSchemeDefine(final String doSuffix,final Boolean schemeSecure);

    /**
     * 检查app版本,最新版本号，app下载地址，app最新版本说明
     */
    void checkAppVersion(String deviceType,String appVersion,ActionListener<NewestApp> listener);

    /**
     * 查询最新app描述
     */
    String newestAppDescription(String url);

    /**
     * 返回app下载路径
     */
    String getAppDownloadUrl(String deviceType,String newestVersion);

    /**
     * 返回app描述文档地址
     */
    String getAppDescriptionUrl(String deviceType,String newestVersion);

    /**
     * 清理已缓存的服务器列表
     */
    void clearServerCache();
}
