/*
 * Runs push unregistration as a retrying LoopTask with loop id 302: runLoopService forwards the
 * listener to the PushManager delegate's unregister, and results reach the ActionCallbackBridge
 * set as the listener at construction. The nested strategy decides after each failure whether to
 * try again and how long to wait first, and cancel() stops the loop and then delivers a
 * TaskCanceledException to that bridge.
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
 * 取消注册推送的轮询任务 <br>
 * 网络不可用或失败超过3次后不再重试，否则按失败次数线性延时重试
 */
public final class UnregisterPushTask extends LoopTask<Boolean> {
    private final String accountId;
    @NotNull private final ActionCallbackBridge<Boolean> actionCallbackBridge;
    private static final int ID_UNREGISTER_PUSH = 302;
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {}

        @NotNull public final UnregisterPushTask newTask(@NotNull String accountId, @NotNull ActionCallbackBridge<Boolean> actionCallbackBridge) {
            return new UnregisterPushTask(accountId, ID_UNREGISTER_PUSH, new UnregisterPushLoopStrategy(), actionCallbackBridge);
        }
    }

    /**
     * Public, so callers can build the task directly with their own loop id and strategy; only the
     * companion's newTask applies 302 and the default strategy.
     */
    public UnregisterPushTask(@NotNull String accountId, int loopId, @NotNull LoopStrategy loopStrategy, @NotNull ActionCallbackBridge<Boolean> actionCallbackBridge) {
        super(loopId, loopStrategy);
        this.accountId = accountId;
        this.actionCallbackBridge = actionCallbackBridge;
        setListener(this.actionCallbackBridge);
    }

    @NotNull
    public final ActionCallbackBridge<Boolean> getActionCallbackBridge() {
        return actionCallbackBridge;
    }

    private static final class UnregisterPushLoopStrategy implements LoopStrategy {
        @Override
        public long toBeContinue(int failedTimes, @Nullable Throwable ex) {
            // The delay grows linearly: failedTimes 2 gives 4000 and failedTimes 3 gives 6000,
            // while failedTimes 4 or a lost network gives -1 and ends the retries.
            if (NetworkUtils.isNetworkAvailable(CoreApplication.getAppContext())  && failedTimes <= 3){
                return 2000L * failedTimes;
            } else {
                return -1;
            }
        }
    }

    @Override
    @Nullable
    public Cancelable runLoopService(@Nullable ActionListener<Boolean> listener) {
        PushManager.get().delegate.unregister(listener);
        return null;
    }

    @Override
    public void cancel() {
        super.cancel();
        // Reported after super.cancel() so the bridge receives the cancellation as a failure even
        // though no result arrived.
        actionCallbackBridge.onFailure(new TaskCanceledException("UnregisterPushTask Canceled !"));
    }
}
