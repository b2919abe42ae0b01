package com.ixlaren.memobile.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.ixlaren.addressBook.handler.MessageNotifyFactory;
import com.ixlaren.memobile.AppComponent;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.manager.RetractManager;
import com.ixlaren.memobile.event.EventModule;
import com.ixlaren.memobile.event.sync.NodeConnectHelper;
import com.ixlaren.memobile.oa_mail.ui.widget.navigationTopBar.NavigationTopBarBuilder;
import com.ixlaren.memobile.pattern.ActivityManager;
import com.ixlaren.memobile.push.DeviceInfoImpl;
import com.ixlaren.memobile.push.PushManager;
import com.ixlaren.memobile.service.ServiceChecker;
import com.ixlaren.memobile.speech.SpeechComponent;
import com.ixlaren.memobile.utils.log.StackTraceCounter;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.service.image.ImageObserverService;
import com.ixlaren.mmbusinesslogiclayer.service.network.NetworkStateService;
import com.ixlaren.transport.TransportService;
import com.ixlaren.xrouter.component.Components;
import com.ixlaren.xrouter.launcher.XRouter;
import com.qihoo360.replugin.RePlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's Application: joins the plugin host (RePlugin), brings up the activity tracker,
 * logging, the SDK client (which reads the raw config, connects and sets the paths), the push
 * channel, the router and its components, and the services the app keeps alive; then hands out
 * the application context and the SDK's services.
 */
public class CoreApplication extends Application {

    /** How many caller frames a disk log entry names. */
    private static final int LOG_CALLER_DEPTH = 3;

    private static CoreApplication sInstance;

    private static boolean sdkListenersAdded;

    public static CoreApplication getInstance() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance == null ? null : sInstance.getApplicationContext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The host of the plugin apps (PluginAppManager): RePlugin joins the Application here and
        // in onCreate.
        RePlugin.App.attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        RePlugin.App.onCreate();
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        // First: ActivityManager.get() (PingChecker, ServiceChecker, ...) needs the Application.
        ActivityManager.init(this);
        // Before the SDK client: MMClient.init ends in PathManager.init, which configures
        // VLogger.settings().
        VLogger.initialize(new StackTraceCounter(LOG_CALLER_DEPTH), this);
        MMClient.get().init(this, debuggable, new DeviceInfoImpl());
        // The push channel of this phone's vendor (DefaultPushStrategy); login registers it.
        PushManager.get().attachBaseApplicationContext(this);
        // The app's listeners on the SDK, once for the SDK client's life: server requests
        // (ServerListener) and node connections (NodeConnectHelper, the online state).
        if (!sdkListenersAdded) {
            sdkListenersAdded = true;
            MMClient.get().startModules(new EventModule());
            MMClient.get().getJimInstance(TransportService.class).addConnectionListener(NodeConnectHelper.get());
        }
        // The wording of the friend and group notices, "action=tip" (MessageNotifyFactory).
        Map<String, String> tips = new HashMap<>();
        for (String tip : getResources().getStringArray(R.array.notify_tips)) {
            tips.put(tip.substring(0, tip.indexOf('=')), tip.substring(tip.indexOf('=') + 1));
        }
        MessageNotifyFactory.initNotifyTips(tips);
        XRouter.init(this, null);
        Components.startComponent(AppComponent.NAME);
        Components.startComponent(SpeechComponent.NAME);
        Components.startComponent("loadfilelibrary");
        Components.startComponent("xrouterapi");
        RetractManager.init(this);
        // The image observer finds the newest picture that the chat's "+" panel recommends.
        ServiceChecker.get().start(NetworkStateService.class, ImageObserverService.class);
        // The back arrow every arrow-text creator of the top bars starts from.
        NavigationTopBarBuilder.initArrowText().initArrowRes(R.drawable.navigation_back);
    }

    /**
     * An SDK service (a Guice binding of the client).
     */
    public <T> T getJimInstance(Class<T> clz) {
        return MMClient.get().getJimInstance(clz);
    }

    /**
     * Injects the SDK's services into the object's @Inject members.
     */
    public void injectMember(Object object) {
        MMClient.get().injectMember(object);
    }
}
