/*
 * Handles a "newest" message pushed by the server. It reads the newest version and the download
 * URL from the request map, then compares the newest version with the local version taken from
 * settings. The result is a filled NewestApp, which it passes on through fireApiObj. A message
 * with a blank url is logged and dropped before any comparison.
 */
package com.ixlaren.nlb.handler;

import com.google.inject.Inject;
import com.ixlaren.api.JimRequest;
import com.ixlaren.common.IMapObject;
import com.ixlaren.common.Strings;
import com.ixlaren.common.log.JimLog;
import com.ixlaren.common.util.Context;
import com.ixlaren.global.handler.BaseBizTransportReceiveHandler;
import com.ixlaren.nlb.model.NewestApp;
import com.ixlaren.nlb.utils.CompareUtils;
import com.ixlaren.settings.Settings;
import com.ixlaren.transport.TransportChannel;

/**
 * 服务器端推送告知最新版本号
 */
public class NewestAppHandler extends BaseBizTransportReceiveHandler<JimRequest> {

    /**
     * Field-injected, so it is set only after the injector has populated this handler;
     * doMessageReceived reads driveInfo().version() from it.
     */
    @Inject
    Settings settings;

    public NewestAppHandler() {

    }

    @Override
    public JimRequest newInstance() {
        return JimRequest.emptyRequest();
    }

    @Override
    protected String apiKey() {
        return "newest";
    }

    @Override
    public void doMessageReceived(Context context, JimRequest apiObject, TransportChannel channel) throws Exception {
        IMapObject ask = apiObject.asMapObject();
        // 服务端返回的最新的应用版本
        final String newest = ask.getString("newest");
        String url = ask.getString("url");
        if (Strings.isBlank(url)) {
            JimLog.error("server newest message url is empty ,just return....");
            return;
        }
        // 获取当前应用的版本
        String version = settings.driveInfo().version();
        NewestApp newestApp = new NewestApp();
        newestApp.setCurrentVersion(version);
        newestApp.setNewestVersion(newest);
        newestApp.setAppDownloadUrl(url);
        // A compare result of zero or less sets isNewest to true; only a positive result leaves it
        // false.
        int compare = CompareUtils.compareVersion(newest, version);
        newestApp.setNewest(compare <= 0);
        fireApiObj(newestApp);
    }
}
