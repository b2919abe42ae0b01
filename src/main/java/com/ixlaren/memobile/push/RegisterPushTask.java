/*
 * Wraps push registration in a retrying LoopTask: the companion builds it with loop id 301 and a
 * nested strategy that sets the retry delay, and runLoopService hands the listener to the
 * PushManager delegate's register. Results go to the ActionCallbackBridge that the constructor
 * installs as the listener, and cancelling stops the loop and then reports a TaskCanceledException
 * to that same bridge.
 */
package com.ixlaren.memobile.push;

import com.ixlaren.api.ActionListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.task.ActionCallbackBridge;
import com.ixlaren.memobile.task.LoopStrategy;
import com.ixlaren.memobile.task.LoopTask;
import com.ixlaren.memobile.utils.NetworkUtils;
import com.ixlaren.mmbusinesslogiclayer.http.ex.TaskCanceledException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 注册推送的轮询任务 <br>
 * 注册推送的时候要进行网络判断，网络不可用或失败超过3次后不再重试，否则按失败次数线性延时重试
 */
public final class RegisterPushTask extends LoopTask<Boolean> {
    private final String accountId;
    @NotNull private final ActionCallbackBridge<Boolean> actionCallbackBridge;
    private static final int ID_REGISTER_PUSH = 301;
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {}

        @NotNull public final RegisterPushTask newTask(@NotNull String accountId, @NotNull ActionCallbackBridge<Boolean> actionCallbackBridge) {
            return new RegisterPushTask(accountId, ID_REGISTER_PUSH, new RegisterPushLoopStrategy(), actionCallbackBridge);
        }
    }

    private RegisterPushTask(String accountId, int loopId, LoopStrategy loopStrategy, ActionCallbackBridge<Boolean> actionCallbackBridge) {
        super(loopId, loopStrategy);
        this.accountId = accountId;
        this.actionCallbackBridge = actionCallbackBridge;
        // The bridge is both stored and installed as the LoopTask listener, so cancel() can push a
        // failure into the same callback path that receives normal results.
        setListener(this.actionCallbackBridge);
    }

    @NotNull
    public final ActionCallbackBridge<Boolean> getActionCallbackBridge() {
        return actionCallbackBridge;
    }

    private static final class RegisterPushLoopStrategy implements LoopStrategy {
        @Override
        public long toBeContinue(int failedTimes, @Nullable Throwable ex) {
            // With the network up, failedTimes 1, 2 and 3 give delays of 2000, 4000 and 6000,
            // while failedTimes 4 or no network gives -1.
            if (NetworkUtils.isNetworkAvailable(CoreApplication.getAppContext()) && failedTimes <= 3){
                return 2000L * failedTimes;
            } else {
                return -1;
            }
        }
    }

    @Override
    @Nullable
    public Cancelable runLoopService(@Nullable ActionListener<Boolean> listener) {
        PushManager.get().delegate.register(listener);
        // Returns null because the delegate's register call hands back nothing that could be
        // cancelled here.
        return null;
    }

    @Override
    public void cancel() {
        super.cancel();
        actionCallbackBridge.onFailure(new TaskCanceledException("RegisterPushTask Canceled !"));
    }
}
