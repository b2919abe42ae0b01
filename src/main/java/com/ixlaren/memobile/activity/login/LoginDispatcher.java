/*
 * Coordinates automatic login through one process-wide dispatcher. Each dispatch gets a UUID tag,
 * and redispatch admits a tag only while no other tag is in flight and logout is not processing.
 * For each admitted attempt it counts attempts per tag and either calls the login model or turns a
 * blocking condition into a ContinuousException subclass, whose onContinue decides the next step.
 * These steps share several pieces of state: the in-flight tag set, the per-tag attempt counts,
 * the per-retry listener list, and a main-looper Handler that carries delayed retries back into
 * redispatch. Outcomes reach registered listeners, LoginProcessEvent posts and sync state updates,
 * or end in a Go2LoginViewEvent.
 */
package com.ixlaren.memobile.activity.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.Initializer;
import com.ixlaren.exception.JimServiceException;
import com.ixlaren.memobile.constant.CodeMode;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.Go2LoginViewEvent;
import com.ixlaren.memobile.event.LoginProcessEvent;
import com.ixlaren.memobile.event.sync.NodeConnectHelper;
import com.ixlaren.memobile.utils.PrettyExceptionUtils;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.vpn.VpnException;
import com.ixlaren.mmbusinesslogiclayer.http.ex.ServerConnException;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;
import com.ixlaren.mmbusinesslogiclayer.utils.NoneContextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>
 *     里佐新用户登录有关的逻辑过程抽离出到分发器模块,不要随意暴露引入 mRetryHandler,否则会导致不可预期的问题;<br/>
 *     暴露的API,对所有自动登录的分发,有提供限制的API dispatchAutoLoginAction;
 * </p>
 */
public class LoginDispatcher {

    /**
     * Base delay for connection-failure retries, multiplied by the tag's attempt count: attempt 1
     * waits 2000 ms, attempt 2 waits 4000 ms and attempt 3 waits 6000 ms.
     */
    private static final int AUTO_LOGIN_RETRY_BASELINE_GAP = 2 * 1000;

    /**
     * Delay before a fresh dispatch with a new tag, scheduled once a tag has used up its attempts.
     */
    private static final int AUTO_LOGIN_DISPATCH_RETRY_GAP = 5 * 1000;

    /**
     * Attempts allowed per tag; the fourth redispatch of a tag, if it has network and is not
     * online, ends in MaxRetryPerDispatchException.
     */
    private static final int MAX_AUTO_LOGIN_RETRY = 3;

    /**
     * Highest attempt number on which a caller's request to skip the network check is honoured, so
     * only a tag's first attempt can skip it.
     */
    private static final int SKIP_NET_CHECK = 1;

    /**
     * clearDispatchMSG removes every pending message with this code, so all queued retries share
     * it.
     */
    private static final int MSG_CODE_REDISPATCH_RETRY = 1;

    /**
     * Tags whose login is under way; redispatch adds a tag only while this set is empty, so it
     * holds at most one tag.
     */
    private final Set<String> mDispatchActions = new HashSet<>();

    /**
     * Attempt count per tag, raised on each admitted redispatch; entries are removed in
     * MaxRetryPerDispatchException.
     */
    private final Map<String,Integer> mCachedDispatchActions  = new HashMap<>();

    /**
     * While set, redispatch does nothing and the exception handlers schedule no retry.
     */
    private AtomicBoolean mLogoutIsProcessingFlag = new AtomicBoolean(false);

    /**
     * Listeners told of every attempt's result, success or failure.
     */
    private final List<ActionListener<User>> mPerRetryLoginCallbacks = new ArrayList<>();

    private final ILoginModel mLoginService = new LoginModel();

    private final SyncingDispatcher mSyncDispatcher = SyncingDispatcher.get();

    /**
     * Delivers delayed retries on the main thread. Each retry re-enters redispatch with the tag it
     * carries and never skips the network check.
     */
    private final Handler mRetryHandler = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_CODE_REDISPATCH_RETRY:
                    RedispatchObj obj = (RedispatchObj) msg.obj;
                    //need check net.
                    redispatch(obj.tag,false);
                    break;
            }
        }


    };

    private LoginDispatcher(){

    }

    /**
     * The JVM initialises this holder on the first call to get(), which creates the single
     * instance exactly once.
     */
    private static class InstanceHolder{
        private static final LoginDispatcher INSTANCE = new LoginDispatcher();
    }

    public static LoginDispatcher get(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * <P>
     *     自动登录辅助分发逻辑实现;
     *     行为会导致移除之前有效还没处理的消息队列;
     * </p>
     */
    public synchronized void dispatchAutoLoginAction(boolean skipNetCheck) {
        // Each call starts a new tag with no count, so its first attempt may skip the network
        // check. A call made while another tag is in flight or logout is processing is dropped.
        String tag = StringUtils.getUUID();
        redispatch(tag, skipNetCheck);
    }

    private void clearDispatchMSG(){
        mRetryHandler.removeMessages(MSG_CODE_REDISPATCH_RETRY);
    }

    /**
     * True from a tag's admission until success or an exception's onContinue evicts it.
     */
    synchronized boolean isLoginProcessing(){
        return mDispatchActions.size() > 0;
    }

    /**
     * Starting logout drops queued retries so none fires during logout; clearing the flag does not
     * restart dispatching.
     */
    void setLogoutIsProcessing(boolean isProcessing){
        if(isProcessing){
            mLogoutIsProcessingFlag.set(true);
            clearDispatchMSG();
        }else{
            mLogoutIsProcessingFlag.set(false);
        }
    }

    boolean isLogoutProcessing(){
        return mLogoutIsProcessingFlag.get();
    }

    /**
     * Returns silently when a tag is already in flight or logout is processing.
     */
    private synchronized void redispatch(String tag,boolean skipNetCheck){
        if(mDispatchActions.size()<=0 && !isLogoutProcessing()){

            mDispatchActions.add(tag);

            // Drops any queued retry so that only the chain continued from here goes on.
            clearDispatchMSG();

            // Count after incrementing, so a tag's first call gives 1.
            final int times  = increaseCachedDispatchActionTimes(tag);

            // Checks run in order: already online, no network, too many attempts, auto login not
            // possible. The first one that holds picks the exception, and login is not attempted.
            Exceptions.ContinuousException cex = null;

            if(isUserOnlineStrictly()){
                cex = new Exceptions.AlreadyOnlineException(this,tag);
            }else{
                VLogger.d("当前TAG："+tag +", 正在尝试第"+times+"次登录....");
                // the network check may only be skipped on the first attempt
                skipNetCheck = skipNetCheck && times<=SKIP_NET_CHECK;
                if(!skipNetCheck && !NoneContextUtils.isNetWorkConn()){
                    cex = new Exceptions.UnavailableNetWorkException(this,tag);
                }else if(times>MAX_AUTO_LOGIN_RETRY){
                    cex = new Exceptions.MaxRetryPerDispatchException(this,tag);
                }else if(!mLoginService.loginAutoAble()){
                    cex = new Exceptions.InvalidateParamsException(this,tag);
                }
            }
            // Every onContinue evicts the tag first, so the in-flight set is empty before the
            // exception decides whether to schedule a retry.
            if(cex != null){
                cex.onContinue();
            }else{
                // Posts Start and sets CONNECTING before the asynchronous login call.
                this.callbackSyncStateAndPostEvent(CodeMode.SyncState.CONNECTING);
                mLoginService.autoLogin(new ActionListener<User>() {
                    @Override
                    public void onResponse(User user) {
                        // Evicted before the listeners run, so a listener that dispatches again is
                        // not blocked by this tag.
                        evictDispatchActionsTag(tag);
                        callPerRetry(cb -> cb.onResponse(user)
                        );
                        //todo 抽取
                        EventManager.postEvent(new LoginProcessEvent(LoginProcessEvent.State.Success),true);
                        mSyncDispatcher.dispatchSyncing();
                    }

                    @Override
                    public void onFailure(Throwable ex) {
                        // Connection-type failures retry with the same tag after a delay; any
                        // other failure ends the chain and leads to the login screen.
                        if(toBeContinued(ex)){
                            new Exceptions.ToBeContinuedException(LoginDispatcher.this,ex,tag).onContinue();
                        }else{
                            new Exceptions.EndContinuingException(LoginDispatcher.this,ex,tag).onContinue();
                        }
                    }
                });
            }
        }


    }

    /**
     * True when ex, or an exception PrettyExceptionUtils.findException finds within it with a
     * limit of 3, is a ServerConnException or VpnConnException. A null ex gives false.
     */
    private boolean toBeContinued(Throwable ex){
        if(ex !=null){
            List<Class<? extends Throwable>> tobeContinuedTypes = Arrays.asList(
                    ServerConnException.class, VpnException.VpnConnException.class
            );
            for(Class<? extends Throwable> clz : tobeContinuedTypes){
                Throwable tex  = PrettyExceptionUtils.findException(ex,clz,3);
                if(tex!=null){
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Posts the LoginProcessEvent for NO_INTERNET, UNABLE_CONN or CONNECTING; any other state only
     * updates the sync dispatcher, which is updated in every case.
     */
    private void callbackSyncStateAndPostEvent(CodeMode.SyncState syncState) {
        switch (syncState) {
            case NO_INTERNET:
                //todo 抽取
                EventManager.postEvent(new LoginProcessEvent(LoginProcessEvent.State.NoNet),true);
                break;
            case UNABLE_CONN:
                //todo 抽取
                EventManager.postEvent(new LoginProcessEvent(LoginProcessEvent.State.MaxRetries),true);
                break;
            case CONNECTING:
                //todo 抽取
                EventManager.postEvent(new LoginProcessEvent(LoginProcessEvent.State.Start),true);
                break;
        }
        mSyncDispatcher.updateSyncState(syncState);
    }

    private synchronized void evictDispatchActionsTag(String tag){
        if(tag != null){
            mDispatchActions.remove(tag);
        }
    }

    private synchronized Integer getCachedDispatchActionTimes(String tag){
        return tag == null ? null : mCachedDispatchActions.get(tag);
    }

    /**
     * A missing count is treated as 0, so the first call stores and returns 1.
     */
    private synchronized int increaseCachedDispatchActionTimes(@NonNull String tag){
        Integer times  = getCachedDispatchActionTimes(tag);
        times = times == null?0:times;
        mCachedDispatchActions.put(tag,++times);
        return times;
    }

    /**
     * Ends the chain by evicting the tag and dropping queued retries, so no automatic attempt
     * follows the login screen event.
     */
    private void navigate2Login(String requestTag,String code,String message){
        evictDispatchActionsTag(requestTag);
        clearDispatchMSG();
        EventManager.postEvent(new Go2LoginViewEvent(code,message),false);
    }

    /**
     * Online needs both the node helper to report online and the login model to be connected;
     * either alone is not enough.
     */
    public boolean isUserOnlineStrictly(){
        return NodeConnectHelper.get().isUserOnline() && mLoginService.isConnected();
    }

    /**
     * <p>
     *     增加一次自动重试登录成功与否回调.<br/>
     *     注意一定要在合适的地方中的保存小心不要短暂出现的Activity 持有Activity 的情况
     *     ,否则会导致不可预期的错误.
     * </p>
     */
    public void addLoginCallbackPerRetry(ActionListener<User> cb){
        // A listener added while the user is already online gets the current user at once, and it
        // is still registered for later attempts.
        if(isUserOnlineStrictly()){
            User user = TempStatus.get().getUser();
            cb.onResponse(user);
        }
        synchronized (this){
            mPerRetryLoginCallbacks.add(cb);
        }
    }

    public synchronized void removeLoginCallbackPerRetry(ActionListener<User> cb){
        mPerRetryLoginCallbacks.remove(cb);
    }

    private synchronized void callPerRetry(Initializer<ActionListener<User>> initializer){
        // Iterating a copy lets a listener add or remove listeners during its call. Listeners run
        // while holding the dispatcher's lock.
        for(ActionListener<User> cb : new ArrayList<>(mPerRetryLoginCallbacks)){
            initializer.initialize(cb);
        }
    }

    /**
     *  用来实现分配情况下处理异常情况,避免频繁直接调用Hanlder来处理,不可预知的异常诱导..
     */
    public static class Exceptions{

        /**
         * Created and then handled through onContinue rather than thrown; each subclass carries
         * one outcome of an attempt.
         */
        private static abstract class  ContinuousException extends Exception{

            LoginDispatcher mDispatcher;
            @Nullable
            String mTag;

            private ContinuousException(LoginDispatcher dispatcher,@Nullable String tag){
                this.mDispatcher = dispatcher;
                this.mTag = tag;
            }

            /**
             * The shared first step: evict the tag and report failure to every per-retry listener,
             * with this exception as the cause. Subclasses call this before their own step.
             */
            protected void onContinue(){
                if(mTag!=null){
                    mDispatcher.evictDispatchActionsTag(mTag);
                }
                mDispatcher.callPerRetry( cb -> cb.onFailure(this));
                VLogger.d("Exception Is Defined By "+ this.getClass().getSimpleName());
            }

        }

        /**
         * Only evicts and notifies; no retry is scheduled and no event is posted.
         */
        public static class AlreadyOnlineException extends ContinuousException{

            private AlreadyOnlineException(LoginDispatcher dispatcher,@Nullable String tag) {
                super(dispatcher,tag);
            }

            @Override
            protected void onContinue() {
                super.onContinue();
                VLogger.d("当前TAG："+mTag+"，用户已经在线!");
            }
        }

        /**
         * Reports NO_INTERNET and schedules no retry, so the next attempt must come from
         * dispatchAutoLoginAction.
         */
        public static class UnavailableNetWorkException extends ContinuousException{

            private UnavailableNetWorkException(LoginDispatcher dispatcher, @Nullable String tag) {
                super(dispatcher ,tag);
            }

            @Override
            protected void onContinue() {
                super.onContinue();
                mDispatcher.callbackSyncStateAndPostEvent(CodeMode.SyncState.NO_INTERNET);
                VLogger.d("当前TAG："+mTag+"，无可用网络!");
            }
        }

        public static class MaxRetryPerDispatchException extends ContinuousException{

            private MaxRetryPerDispatchException(LoginDispatcher dispatcher, @Nullable String tag) {
                super(dispatcher,tag);
            }

            @Override
            protected void onContinue() {
                super.onContinue();
                // The exhausted tag's count is discarded; the retry scheduled below uses a new
                // UUID and starts again at count 1.
                synchronized (mDispatcher){ mDispatcher.mCachedDispatchActions.remove(mTag); }
                mDispatcher.callbackSyncStateAndPostEvent(CodeMode.SyncState.UNABLE_CONN);
                // Queued retries are removed before scheduling one fresh dispatch after 5000 ms,
                // unless logout is processing.
                mDispatcher.clearDispatchMSG();
                if(!mDispatcher.isLogoutProcessing()){
                    mDispatcher.mRetryHandler.
                            sendMessageDelayed(RedispatchObj.newMSG(StringUtils.getUUID()),AUTO_LOGIN_DISPATCH_RETRY_GAP);
                    VLogger.d("当前TAG："+mTag + " ,已经连续登录到最大次数,"+
                            AUTO_LOGIN_DISPATCH_RETRY_GAP+"ms 后重试!");
                }
            }
        }

        /**
         * The login model reports auto login is not possible, so the user is sent to the login
         * screen with a message and no code.
         */
        public static class InvalidateParamsException extends ContinuousException{

            private InvalidateParamsException(LoginDispatcher dispatcher, @Nullable String tag) {
                super(dispatcher,tag);
            }

            @Override
            protected void onContinue() {
                super.onContinue();
                String message = "自动登录已经失效!";
                mDispatcher.navigate2Login(mTag,null,message);
            }
        }

        public static class ToBeContinuedException extends ContinuousException{

            private Throwable mWrappedException;

            private ToBeContinuedException(LoginDispatcher dispatcher, Throwable ex, @Nullable String tag) {
                super(dispatcher,tag);
                mWrappedException = ex;
            }

            @Override
            protected void onContinue() {
                super.onContinue();
                if(mWrappedException!=null){
                    VLogger.e(mWrappedException,"LoginProcessSuccess Failed To Be Continued .");
                }
                Integer dispatchTimes  = mDispatcher.getCachedDispatchActionTimes(mTag);
                if(dispatchTimes!=null && !mDispatcher.isLogoutProcessing()){
                    // Delay grows with the tag's count: count 2 gives 2 × 2000 = 4000 ms. A null
                    // count schedules nothing.
                    int delayTime = dispatchTimes * AUTO_LOGIN_RETRY_BASELINE_GAP;
                    mDispatcher.mRetryHandler.sendMessageDelayed(RedispatchObj.newMSG(mTag),delayTime);
                    VLogger.d("当前TAG："+mTag+"第 "+dispatchTimes+"次 登录失败,"+delayTime+" ms后重试!");
                }
            }
        }

        public static class EndContinuingException extends ContinuousException{

            private Throwable mWrappedException;

            private EndContinuingException(LoginDispatcher dispatcher, Throwable ex, @Nullable String tag) {
                super(dispatcher ,tag);
                mWrappedException = ex;
            }

            @Override
            protected void onContinue() {
                super.onContinue();
                if(mWrappedException!=null){
                    VLogger.e(mWrappedException,"LoginProcessSuccess Failed ,End Continuing.");
                }
                // Defaults apply when no cause is wrapped.
                String message = "无法识别的登录异常!";
                String code = null;
                if(mWrappedException!=null){
                    // A JimServiceException found within the cause, with a limit of 3, supplies
                    // both message and code. Otherwise prettyImTips derives the message from the
                    // cause and the default text, and the code stays null.
                    JimServiceException jex = PrettyExceptionUtils.getJimServerEx(mWrappedException,3);
                    if(jex != null){
                        message = jex.getMessage();
                        code = jex.getCode();
                    }else{
                        message  =  PrettyExceptionUtils.prettyImTips(mWrappedException,message);
                    }
                }
                mDispatcher.navigate2Login(mTag,code,message);
            }
        }
    }

    /**
     * Payload of a retry message, carrying the tag that the handler passes back into redispatch.
     */
    private static class RedispatchObj{
        private String tag;

        private static Message newMSG(String tag){
            RedispatchObj obj = new RedispatchObj();
            obj.tag = tag;
            // Takes the Message from Android's pool and tags it with the retry code so
            // clearDispatchMSG can remove it.
            Message msg = Message.obtain();
            msg.what = MSG_CODE_REDISPATCH_RETRY;
            msg.obj = obj;
            return msg;
        }
    }

}
