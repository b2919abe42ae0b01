/*
 * Entry point of the router. init stores the application context, picks a logger and runs
 * Logic.init, and only after that does get hand out the single instance. build turns a path or Uri
 * into an XPostcard: an optional PathReplaceService may rewrite it, and the group is taken from
 * the first path segment. navigation has Logic complete the postcard. A miss goes to the callback
 * or a DegradeService; a hit may pass through an InterceptorService before _navigation acts on the
 * route type. The navigation overload that takes a Class looks up providers, and build, inject and
 * navigation use it to find optional services.
 */
package com.ixlaren.xrouter.launcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.ixlaren.xrouter.core.Logic;
import com.ixlaren.xrouter.core.XInterceptorCallback;
import com.ixlaren.xrouter.core.XNavigationCallback;
import com.ixlaren.xrouter.core.XPostcard;
import com.ixlaren.xrouter.exception.HandleException;
import com.ixlaren.xrouter.exception.InitException;
import com.ixlaren.xrouter.exception.NoRouteFoundException;
import com.ixlaren.xrouter.service.AutowiredService;
import com.ixlaren.xrouter.service.DegradeService;
import com.ixlaren.xrouter.service.InterceptorService;
import com.ixlaren.xrouter.service.PathReplaceService;
import com.ixlaren.xrouter.template.XProvider;
import com.ixlaren.xrouter.template.XRouteLog;

public class XRouter {


    /**
     * Holds the Application given to init, used as the fallback when a navigation call passes a
     * null context.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    /**
     * Volatile so that get on another thread sees the flag set by init. It is set only after
     * Logic.init returns, so if that throws, the flag stays false.
     */
    private static volatile boolean sInit = false;

    /**
     * The instance is created on first access to INSTANCE, which get reaches only after the init
     * check.
     */
    private static class InstanceHolder {
        private static final XRouter INSTANCE = new XRouter();
    }

    /**
     * Null until init runs. init sets it to the given logger or an XRouteLogImpl; setXRouteLog can
     * swap it later but ignores null.
     */
    public static XRouteLog sLogger;

    public static void init(Application application, XRouteLog xRouteLog) {
        sContext = application;
        if (xRouteLog == null) {
            sLogger = new XRouteLogImpl();
        } else {
            sLogger = xRouteLog;
        }
        Logic.init();
        sInit = true;
    }

    private XRouter() {
    }

    public static XRouter get() {
        if (!sInit) {
            throw new InitException("please init Xrouter first");
        }
        return InstanceHolder.INSTANCE;
    }

    public void setXRouteLog(XRouteLog xRouteLog) {
        if (xRouteLog != null) {
            sLogger = xRouteLog;
        }
    }


    /**
     * Does nothing when no AutowiredService is registered; the lookup then only logs a warning and
     * returns null.
     */
    public void inject(Object thiz) {
        AutowiredService autowiredService = navigation(AutowiredService.class);
        if (autowiredService != null) {
            autowiredService.autowire(thiz);
        }
    }

    /**
     * The replacement runs before the group is extracted, so the group comes from the replaced
     * path. build(path, group) then applies the replacement to the original path.
     */
    public XPostcard build(String path) {
        if (TextUtils.isEmpty(path)) {
            throw new HandleException("build path is null!");
        }
        PathReplaceService pService = navigation(PathReplaceService.class);
        String replacedPath = path;
        if (pService != null) {
            replacedPath = pService.forString(path);
        }
        // Example: "/main/home" with no replacer gives group "main". The unreplaced path is passed
        // on because build(path, group) applies the replacer itself.
        return build(path, extractGroup(replacedPath));
    }

    /**
     * build postcard by path and default group
     */
    protected XPostcard build(String path, String group) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(group)) {
            throw new HandleException("build path or group is null!");
        }
        PathReplaceService pService = navigation(PathReplaceService.class);
        if (pService != null) {
            path = pService.forString(path);
        }
        return new XPostcard(path, group);
    }

    /**
     * Takes the text between the leading slash and the second slash: "/user/info" gives "user" and
     * "/user" throws. "//info" gives an empty segment, so null is returned and build(path, group)
     * then throws.
     */
    private String extractGroup(String path) {
        if (TextUtils.isEmpty(path) || !path.startsWith("/")) {
            throw new HandleException("path is illegal!");
        }
        int groupEnd = path.indexOf("/", 1);
        if (groupEnd < 0) {
            throw new HandleException("path is illegal!");
        }
        String defaultPath = path.substring(1, groupEnd);
        String defaultGroup = TextUtils.isEmpty(defaultPath) ? null : defaultPath;
        return defaultGroup;
    }

    /**
     * Unlike build(String), the replaced Uri supplies both the path and the group, and the Uri
     * itself is kept on the postcard.
     */
    public XPostcard build(Uri url) {
        if (null == url || url.toString().isEmpty()) {
            throw new HandleException("url can't be null.");
        }
        PathReplaceService pService = navigation(PathReplaceService.class);
        if (pService != null) {
            url = pService.forUri(url);
        }
        return new XPostcard(url.getPath(), extractGroup(url.getPath()), url, null);
    }


    @Nullable
    public <T> T navigation(Class<? extends T> service) {
        XProvider xProvider = null;
        try {
            XPostcard postcard = Logic.buildProvider(service.getName());
            Logic.completion(postcard);
            xProvider = postcard.getXProvider();
        } catch (NoRouteFoundException e) {
            sLogger.w("navigation 2 service failed name is " + service.getName());
        }
        return (T) xProvider;
    }

    @Nullable
    public Object navigation(final Context context, final XPostcard postcard, final int requestCode, final XNavigationCallback callback) {
        final Context rContext;
        if (context == null) {
            rContext = sContext;
        } else {
            rContext = context;
        }
        try {
            Logic.completion(postcard);
        } catch (NoRouteFoundException ex) {
            // A missing route goes to the caller's callback if there is one, otherwise to a
            // registered DegradeService; the error is logged either way.
            if (callback != null) {
                callback.onLost(postcard);
            } else {
                DegradeService degradeService = navigation(DegradeService.class);
                if (null != degradeService) {
                    degradeService.onLost(rContext, postcard);
                }
            }

            sLogger.e(ex, "navigation failed 2 postcard " + postcard);
            return null;
        }

        // onFound fires before interception, so a later interrupt still follows it.
        if (callback != null) {
            callback.onFound(postcard);
        }

        // Green-channel postcards skip interceptors. Otherwise interceptors run only when an
        // InterceptorService is registered.
        if (!postcard.isGreenChannel()) {
            InterceptorService interceptorService = navigation(InterceptorService.class);
            if (interceptorService == null) {
                return _navigation(context, postcard, requestCode, callback);
            }
            // Interception may finish later on another path. onContinue uses the resolved rContext
            // and the postcard it is handed. onInterrupt reports the original postcard and does
            // not pass the throwable on.
            interceptorService.doInterceptions(postcard, new XInterceptorCallback() {
                @Override
                public void onContinue(XPostcard postcard) {
                    _navigation(rContext, postcard, requestCode, callback);
                }

                @Override
                public void onInterrupt(Throwable exception) {
                    if (callback != null) {
                        callback.onInterrupt(postcard);
                    }
                }
            });
        } else {
            return _navigation(context, postcard, requestCode, callback);
        }

        return null;
    }

    private Object _navigation(final Context context, final XPostcard postcard, final int requestCode, final XNavigationCallback callback) {
        Context currentContext;
        if (context == null) {
            currentContext = sContext;
        } else {
            currentContext = context;
        }
        switch (postcard.getType()) {
            case ACTIVITY:
                final Intent intent = new Intent(currentContext, postcard.getDestination());
                intent.putExtras(postcard.getExtras());

                // Set flags.
                int flags = postcard.getFlags();
                // -1 means no flags were set on the postcard. Explicit flags replace the default,
                // so with a non-Activity context they must include FLAG_ACTIVITY_NEW_TASK
                // themselves.
                if (-1 != flags) {
                    intent.setFlags(flags);
                } else if (!(currentContext instanceof Activity)) {    // Non-activity context needs a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                final Context context1 = currentContext;
                // Posting to the main looper lets navigation be called from any thread, so the
                // start happens after this method has returned null.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A positive requestCode uses startActivityForResult, which needs an
                        // Activity context; zero or negative starts without a result.
                        if (requestCode > 0) {
                            ActivityCompat.startActivityForResult((Activity) context1, intent, requestCode, postcard.getOptionsBundle());
                        } else {
                            ActivityCompat.startActivity(context1, intent, postcard.getOptionsBundle());
                        }
                        // The transition is overridden only when an anim is set and the context is
                        // an Activity. onArrival fires after the start call.
                        if ((0 != postcard.getEnterAnim() || 0 != postcard.getExitAnim()) && context1 instanceof Activity) {
                            ((Activity) context1).overridePendingTransition(postcard.getEnterAnim(), postcard.getExitAnim());
                        }
                        if (callback != null) {
                            callback.onArrival(postcard);
                        }
                    }
                });

                break;
            case X_PROVIDER:
                return postcard.getXProvider();
            // Broadcast, content-provider and fragment routes get a new instance through the
            // public no-arg constructor; only fragments of either kind receive the extras as
            // arguments.
            case BROADCAST:
            case CONTENT_PROVIDER:
            case FRAGMENT:
                Class<?> destination = postcard.getDestination();
                try {
                    Object instance = destination.getConstructor().newInstance();
                    if (instance instanceof Fragment) {
                        ((Fragment) instance).setArguments(postcard.getExtras());
                    } else if (instance instanceof android.support.v4.app.Fragment) {
                        ((android.support.v4.app.Fragment) instance).setArguments(postcard.getExtras());
                    }
                    return instance;
                } catch (Exception ex) {
                    // After a failure is logged, control falls through to default, so null is
                    // returned.
                    sLogger.e(ex, "navigation 2 fragment");
                }
            default:
                break;
        }
        return null;
    }

}
