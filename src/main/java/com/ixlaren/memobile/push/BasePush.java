/*
 * Template for push channel implementations. Each public IPush operation logs, calls a protected
 * do* hook that the subclass implements, and passes the outcome to an optional caller listener.
 * Subclasses supply init, getChannel and the six hooks. The base class holds the Context from
 * attachBaseApplicationContext, the typed pushObj given at construction, and a flag that makes
 * initialization run once. register calls initialize itself, but the alias and tag methods do not.
 */
package com.ixlaren.memobile.push;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.push.bean.PushObj;
import com.ixlaren.memobile.utils.log.VLogger;

/**
 * 推送实现
 * 任意推送实现继承本类重写方法即可
 * 开发顺序：1-init（必须先初始化） 2-其他方法请依序登录反登录即可
 *
 */
public abstract class BasePush<T extends PushObj> implements IPush {
    protected Context context;
    protected T pushObj;
    /**
     * Volatile so that other threads see the flag once it is set. It is set only after init
     * returns, so if init throws, the flag stays false and the next initialize tries again.
     */
    private volatile boolean mInitFlag;

    public BasePush(T t) {
        this.pushObj = t;
    }

    /**
     * 初始化第三方SDK
     */
    protected abstract void init();

    @Override
    @CallSuper
    public void initialize() {
        if (!mInitFlag) {
            init();
            mInitFlag = true;
        }
    }

    /**
     * Call this before initialize or register if the subclass's init reads context, since the base
     * class never checks it.
     */
    @Override
    public void attachBaseApplicationContext(Context context) {
        this.context = context;
    }

    //<editor-fold desc="注册|反注册">

    /**
     * 注册
     *
     * @param callback 回调
     */
    @Override
    @CallSuper
    public synchronized void register(@Nullable final ActionListener<Boolean> callback) {
        // The lock is held only until doRegister returns, not until its callback fires.
        log("开始注册推送");
        // Initializing here makes register usable without a separate initialize call.
        initialize();

        final String template = "注册状态:%s";

        // The wrapper ignores the Boolean the hook reports and passes true to the caller on any
        // onResponse. Only onFailure signals an error.
        doRegister(new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                log(template, "成功");
                if (callback != null) {
                    callback.onResponse(true);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                log(template, "异常");
                if (callback != null) {
                    callback.onFailure(throwable);
                }
            }
        });
    }

    protected abstract void doRegister(@NonNull ActionListener<Boolean> callback);

    /**
     * 推送唤醒
     */
    @Override
    public void resume() {

    }

    /**
     * 停止推送
     */
    @Override
    public void stop(@Nullable ActionListener<Boolean> callback) {
        // Stops nothing in the base class, and with a null listener the call has no effect at all.
        if (callback != null) {
            callback.onResponse(false);//默认是false
        }
    }

    @Override
    public boolean isStopped() {
        return false;
    }

    /**
     * 反注册
     *
     * @param callback 回调
     */
    @Override
    @CallSuper
    public synchronized void unregister(@Nullable final ActionListener<Boolean> callback) {
        log("开始反注册");

        // The CI is cleared before doUnregister runs, so it is gone even if the hook later fails.
        PushContext.get().clearCI();

        final String template = "反注册状态:%s";

        doUnregister(new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                log(template, "成功");
                if (callback != null) {
                    callback.onResponse(true);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                log(template, "失败");
                if (callback != null) {
                    callback.onFailure(throwable);
                }
            }
        });
    }

    protected abstract void doUnregister(@NonNull ActionListener<Boolean> callback);

    //</editor-fold>

    /**
     * 设置别名
     *
     * @param alias  别名
     * @param callback 回调
     */
    @Override
    @CallSuper
    public void setAlias(final String alias, @Nullable final ActionListener<Boolean> callback) {
        final String template = "设置别名状态:%s,alias:%s";
        // Does not call initialize, so the hook depends on an earlier initialize or register.
        doSetAlias(alias, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                // Two arguments fill the template; for example, alias u1 gives 设置别名状态:成功,alias:u1
                // before the channel suffix.
                log(template, "成功", alias);
                if (callback != null) {
                    callback.onResponse(true);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                log(template, "失败", alias);
                if (callback != null) {
                    callback.onFailure(throwable);
                }
            }
        });
    }

    protected abstract void doSetAlias(String alias, @NonNull ActionListener<Boolean> callback);

    /**
     * 取消设置推送别名
     *
     * @param alias   别名
     * @param callback 回调
     */
    @Override
    public void unsetAlias(final String alias, @Nullable final ActionListener<Boolean> callback) {
        final String template = "取消设置别名状态:%s,alias:%s";
        // Mirrors setAlias, passing true on any success and the hook's throwable unchanged on
        // failure.
        doUnsetAlias(alias, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                log(template, "成功", alias);
                if (callback != null) {
                    callback.onResponse(true);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                log(template, "失败", alias);
                if (callback != null) {
                    callback.onFailure(throwable);
                }
            }
        });
    }

    protected abstract void doUnsetAlias(String alias, @NonNull ActionListener<Boolean> callback);

    /**
     * 设置标签
     *
     * @param tgas  标签拼接字符串
     * @param callback 回调
     */
    @Override
    public void setTag(final String tgas, @Nullable final ActionListener<Boolean> callback) {
        final String template = "设置标签状态:%s,tag:%s";
        // tgas is passed unchanged to doSetTag and into the log line.
        doSetTag(tgas, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                log(template, "成功", tgas);
                if (callback != null) {
                    callback.onResponse(true);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                log(template, "失败", tgas);
                if (callback != null) {
                    callback.onFailure(throwable);
                }
            }
        });
    }

    protected abstract void doSetTag(String tag, @NonNull ActionListener<Boolean> callback);

    /**
     * 取消设置标签
     *
     * @param tag   标签拼接字符串
     * @param callback 回调
     */
    @Override
    public void unsetTag(final String tag, @Nullable final ActionListener<Boolean> callback) {
        final String template = "取消设置标签状态:%s,tag:%s";
        doUnsetTag(tag, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                log(template, "成功", tag);
                if (callback != null) {
                    callback.onResponse(true);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                log(template, "失败", tag);
                if (callback != null) {
                    callback.onFailure(throwable);
                }
            }
        });
    }


    protected abstract void doUnsetTag(String tag, @NonNull ActionListener<Boolean> callback);

    //<editor-fold desc="Log">


    protected void log(String s, Object... objects) {
        // Every message goes through String.format, so a literal % in s must be written as %%. The
        // channel name is appended; for example, register on NoPush logs 注册状态:成功,当前通道=no-push.
        VLogger.d(String.format(s, objects) + ",当前通道=" + getChannel());
    }

    protected void log(Throwable throwable, String s, Object... objects) {
        // Passes the throwable to VLogger.e along with the formatted message.
        VLogger.e(throwable, String.format(s, objects) + ",当前通道=" + getChannel());
    }
    //</editor-fold>
}
