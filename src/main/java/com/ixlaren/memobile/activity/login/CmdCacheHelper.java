/*
 * Holds callbacks that must wait for a successful login and releases or drops them when login
 * events arrive. A caller passes a tag, a callback and a Cmd to enqueue: if the condition already
 * holds the callback runs at once, otherwise it is stored under its tag in insertion order and
 * told it is waiting. The singleton registers itself with EventManager, and onCmdEvent maps each
 * incoming event class to a Cmd whose execute calls back into this helper. Login success hands
 * matching entries onCmdArrived, while going to the login view hands them onCmdRemoved. Every read
 * and write of the map outside onCmdEvent's emptiness check happens under mLock.
 */
package com.ixlaren.memobile.activity.login;

import android.text.TextUtils;

import com.ixlaren.memobile.event.CmdEvent;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.Go2LoginViewEvent;
import com.ixlaren.memobile.event.LoginCommands;
import com.ixlaren.memobile.event.LoginProcessEvent;
import com.ixlaren.memobile.event.sync.NodeConnectHelper;
import com.ixlaren.memobile.utils.log.VLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>File：登录前后的执行代码缓存，使想执行的代码在登录后能顺利执行</p>
 * <p>Title: CmdCacheHelper</p>
 * <p>使用举例：如果需要在登录后执行操作，则在执行之前，使用CallBack方法调用{@link #enqueue(String, CmdCallback, Cmd)} 该方法主要用于确认登录状态</p>
 * <p>如果登录成功，则执行；如果跳转到登录界面，则不执行且删除</p>
 */

public class CmdCacheHelper {

    /**
     * Registration in the constructor means the one instance created by InstanceHolder starts
     * receiving events as soon as get() is first called.
     */
    private CmdCacheHelper(){
        EventManager.register(this);
    }

    /**
     * The holder class is loaded on first call, so the instance is created lazily and only once.
     */
    public static CmdCacheHelper get() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final CmdCacheHelper INSTANCE = new CmdCacheHelper();
    }

    private final Object mLock = new Object();

    /**
     * 记录登录前后要执行的某些动作
     */
    private final Map<String, CmdCache> mCachedCmds = new LinkedHashMap<>();

    /**
     * 缓存命令
     *
     * @param cmdTag      命令的唯一标识
     * @param cmdCallback 缓存回调
     * @param cmd         对应的命令
     */
    public void enqueue(String cmdTag, CmdCallback cmdCallback, Cmd cmd) {
        // A null tag or a satisfied condition runs the callback immediately without storing it;
        // for example a LoginProcessSuccess entry while the user is already online never waits.
        if (cmdTag == null || verifyCmd(cmd)) {
            cmdCallback.onCmdArrived();
        } else {
            synchronized (mLock) {
                cmdCallback.onWaiting();
                // Putting an existing tag replaces the old entry, and the displaced callback
                // receives onCmdRemoved so it does not wait forever; the key keeps its original
                // position in the order.
                CmdCache item = mCachedCmds.put(cmdTag, new CmdCache(cmdTag, cmd, cmdCallback));
                if (item != null && item.cmdCallback != null) {
                    item.cmdCallback.onCmdRemoved();
                }
            }
        }
    }

    /**
     * 校验命令
     *
     * @param cmd 命令
     * @return 是否成功
     */
    private boolean verifyCmd(Cmd cmd) {
        // Only the two login-success commands are checked against the online state; a null command
        // or Go2Login yields true, so enqueue runs those callbacks at once.
        boolean verifyRet = true;
        if (cmd != null) {
            switch (cmd) {
                case LoginCommandSuccess:
                case LoginProcessSuccess:
                    verifyRet = NodeConnectHelper.get().isUserOnline();
                    break;
            }
        }
        return verifyRet;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCmdEvent(Object event) {
        if (mCachedCmds.isEmpty()) {
            return;
        }
        boolean assignable = CmdEvent.class.isAssignableFrom(event.getClass());
        if (assignable) {
            Cmd cmd = Cmd.create((Class<? extends CmdEvent>) event.getClass());
            if (cmd != null) {
                cmd.execute(event, this);
            }
        }
    }

    /**
     * A LoginProcessEvent that reports failure leaves the waiting entries in place.
     */
    private void afterLoginExecute(LoginProcessEvent cmdEvent) {
        boolean success = cmdEvent.isSuccess();
        if (success) {
            afterLoginSuccess(Cmd.LoginProcessSuccess);
        }
    }

    private void afterLoginExecute(LoginCommands.CommandSuccess cmdEvent) {
        afterLoginSuccess(Cmd.LoginCommandSuccess);
    }

    /**
     * Tags are collected first and then removed one by one, so the map is not changed while its
     * values are being iterated.
     */
    private void afterLoginSuccess(Cmd cmd) {
        String executeLogFormat = cmd + "之后,执行缓存的代码，方法的唯一标识: %s";
        List<String> list = getByCmdType(cmd);
        synchronized (mLock) {
            for (String cmdTag : list) {
                CmdCache removed = mCachedCmds.remove(cmdTag);
                if (removed != null && removed.cmdCallback != null) {
                    VLogger.d(executeLogFormat, cmdTag);
                    removed.cmdCallback.onCmdArrived();
                }
            }
        }
    }

    /**
     * Going to the login view drops every entry waiting for either login-success command and tells
     * each callback it was removed; other entries stay.
     */
    private void afterGo2LoginExecute(Go2LoginViewEvent cmdEvent) {
        String executeLogFormat = "%s之后，执行清空等待%s缓存的代码，方法的唯一标识: %s";
        List<String> list = getByCmdType(Cmd.LoginProcessSuccess, Cmd.LoginCommandSuccess);
        synchronized (mLock) {
            for (String cmdTag : list) {
                CmdCache removed = mCachedCmds.remove(cmdTag);
                if (removed != null && removed.cmdCallback != null) {
                    removed.cmdCallback.onCmdRemoved();
                }
                VLogger.d(executeLogFormat, "go2LoginViewEvent", "login", cmdTag);
            }
        }
    }

    /**
     * Returns the tags of all entries whose command is one of the given types, in enqueue order,
     * as a new list the caller may modify freely.
     */
    private List<String> getByCmdType(Cmd... types) {
        List<String> cacheList = new ArrayList<>();
        List<Cmd> cmdList = Arrays.asList(types);
        synchronized (mLock) {
            for (CmdCache cmdCache : mCachedCmds.values()) {
                if (cmdList.contains(cmdCache.cmd)) {
                    cacheList.add(cmdCache.cmdTag);
                }
            }
        }
        return cacheList;
    }

    /**
     * @param startWith 如果true,开头匹配（key不对限定，都可以）<br></br>
     * 为false,完全匹配<br></br>
     */
    public void dequeue(String keyWord, boolean startWith) {
        if (!TextUtils.isEmpty(keyWord)) {
            synchronized (mLock) {
                Set<String> keySet = mCachedCmds.keySet();
                Iterator<String> iterator = keySet.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (TextUtils.equals(key, keyWord) ||
                            (startWith && key.startsWith(keyWord))) {
                        CmdCache remove = mCachedCmds.get(key);
                        iterator.remove();
                        if (remove != null) {
                            VLogger.d("Dequeue->执行清空等待%s缓存的代码，方法的唯一标识: %s", remove.cmd.toString(), key);
                            if (remove.cmdCallback != null) {
                                remove.cmdCallback.onCmdRemoved();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the class's full name as a prefix, so every tag that starts with it is dropped, each
     * with onCmdRemoved.
     */
    public void dequeueByClz(Class<?> cls) {
        if (cls != null) {
            dequeue(cls.getName(), true);
        }
    }

    private static class CmdCache {
        private String cmdTag;
        private Cmd cmd;
        private CmdCallback cmdCallback;

        private CmdCache(String cmdTag, Cmd cmd, CmdCallback cmdCallback) {
            this.cmdTag = cmdTag;
            this.cmd = cmd;
            this.cmdCallback = cmdCallback;
        }
    }

    /**
     * onWaiting fires when an entry is stored, onCmdArrived when its condition is met,
     * onCmdRemoved when it is replaced, dequeued or cleared by a trip to the login view; each
     * stored entry gets at most one of the last two.
     */
    public interface CmdCallback {
        void onWaiting();

        void onCmdArrived();

        void onCmdRemoved();
    }

    /**
     * 一些登录的方法，后续都需要权限或者登录状态的。
     */
    public enum Cmd implements CmdExecutor {
        LoginCommandSuccess(LoginCommands.CommandSuccess.class) {
            @Override
            public void execute(Object cmdEvent, CmdCacheHelper helper) {
                helper.afterLoginExecute((LoginCommands.CommandSuccess) cmdEvent);
            }
        },
        LoginProcessSuccess(LoginProcessEvent.class) {
            @Override
            public void execute(Object cmdEvent, CmdCacheHelper helper) {
                helper.afterLoginExecute((LoginProcessEvent) cmdEvent);
            }
        },
        Go2Login(Go2LoginViewEvent.class) {
            @Override
            public void execute(Object cmdEvent, CmdCacheHelper helper) {
                helper.afterGo2LoginExecute((Go2LoginViewEvent) cmdEvent);
            }
        },
        ;

        Cmd(Class<? extends CmdEvent> clz) {
            cmdEventClz = clz;
        }

        private Class<? extends CmdEvent> cmdEventClz;

        public Class<? extends CmdEvent> getCmdEventClz() {
            return cmdEventClz;
        }

        /**
         * Returns null for any class not registered on a constant, including subclasses of a
         * registered class.
         */
        public static Cmd create(Class<? extends CmdEvent> clz) {
            Cmd[] values = values();
            for (Cmd cmd : values) {
                if (cmd.cmdEventClz == clz) {
                    return cmd;
                }
            }
            return null;
        }
    }

    private interface CmdExecutor {
        void execute(Object cmdEvent, CmdCacheHelper helper);
    }

}
