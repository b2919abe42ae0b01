/*
 * Intercepts methods annotated with ExecuteLater and, when the annotation names a CmdEvent class,
 * defers the call instead of running it. The join point is wrapped in a WaitingCmdCallback and
 * passed to CmdCacheHelper.enqueue with a Cmd built from that class, and the advised method
 * returns at once. The callback may show a loading dialog while waiting. When the command arrives
 * it dismisses the dialog and runs the original method, and if the user closes the dialog first it
 * removes the queued entry. One aspect instance is created in the static initializer and handed
 * out by aspectOf.
 */
package com.ixlaren.memobile.aop;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.Nullable;

import com.ixlaren.annotations.aspect.ExecuteLater;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.login.CmdCacheHelper;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.dialog.DialogManager;
import com.ixlaren.memobile.event.CmdEvent;
import com.ixlaren.memobile.pattern.ActivityManager;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.log.VLogger;

import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.lang.NoAspectBoundException;

/**
 * <pre>
 *     desc   : 方法被调用时，若注解指定的事件类属于CmdEvent，则将方法加入命令队列，
 *              等对应命令到达后再执行原方法。
 * </pre>
 */
@Aspect
public class ExecuteLaterAspect {
    /**
     * Shared instance built during class initialization; it stays null if construction threw, and
     * the cause is then kept in the field below.
     */
    public static ExecuteLaterAspect ajc$perSingletonInstance = null;
    private static Throwable ajc$initFailureCause;

    static {
        try {
            ajc$postClinit();
        } catch (Throwable cause) {
            ajc$initFailureCause = cause;
        }
    }

    private static void ajc$postClinit() {
        ajc$perSingletonInstance = new ExecuteLaterAspect();
    }

    /**
     * Returns the shared instance, or throws NoAspectBoundException carrying the recorded
     * initialization failure when the instance was never created.
     */
    public static ExecuteLaterAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.ixlaren.memobile.aop.ExecuteLaterAspect", ajc$initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    @Around(value = "execution(@com.ixlaren.annotations.aspect.ExecuteLater * *(..))&&@annotation(param)")
    public void aroundJoinPoint(org.aspectj.lang.ProceedingJoinPoint joinPoint, ExecuteLater param) throws Throwable {
        MethodSignature ms = (MethodSignature) joinPoint.getSignature();
        String declareClzName = ms.getDeclaringType().getName();
        String methodName = ms.getName();
        // Queue key made of the declaring class's full name and the method name, e.g.
        // com.a.Foo#load; overloads declared in one class produce the same key.
        final String methodTag = declareClzName + "#" + methodName;

        Class<CmdEvent> cmdEventClz = CmdEvent.class;
        Class eventClz = param.identifyCmdEventClz();
        // Only CmdEvent or its subtypes are queued. Any other event class goes straight to
        // joinPoint.proceed() and never touches CmdCacheHelper.
        if (!cmdEventClz.isAssignableFrom(eventClz)) {
            joinPoint.proceed();
            return;
        }
        // Copied into a final local so the anonymous callback can read it when the command is
        // waited on later.
        final boolean showWaitingDialog = param.showWaitingDialog();
        // The advised call returns right after this without running the method body; the body runs
        // only from onCmdArrived.
        CmdCacheHelper.get().enqueue(methodTag,
                new WaitingCmdCallback(methodTag) {

                    @Override
                    public void onWaiting() {
                        /*
                         * 只有注解要求时才显示等待对话框
                         */
                        if (showWaitingDialog) {
                            super.onWaiting();
                        }
                    }

                    @Override
                    public void onCmdArrived() {
                        // Dismisses the waiting dialog first, then runs the deferred method;
                        // failures are only logged because the original caller has already
                        // returned.
                        super.onCmdArrived();
                        try {
                            joinPoint.proceed();
                        } catch (Throwable throwable) {
                            VLogger.e(throwable, "ExecuteLater 执行出错，Tag=" + methodTag + " ,eventClz=" + eventClz.getName());
                        }
                    }
                },
                CmdCacheHelper.Cmd.create(eventClz));
    }

    /**
     * Ties one queued method to its loading dialog; the two flags below keep dialog dismissal and
     * queue removal from triggering each other.
     */
    public static class WaitingCmdCallback implements DialogInterface.OnDismissListener, CmdCacheHelper.CmdCallback {

        @Nullable
        private CustomDialog mDialog;
        private String mTag;
        /**
         * Set whenever this code dismisses the dialog itself, so onDismiss can tell a programmatic
         * close from a user close.
         */
        private boolean mDismissCalled = false;
        /**
         * Set once the dialog's dismiss listener has fired, meaning the dialog is already gone.
         */
        private boolean mDismissExecuted = false;

        protected WaitingCmdCallback(String methodTag) {
            this.mTag = methodTag;
        }

        @Override
        public void onWaiting() {
            // With no current activity no dialog is shown; mDialog then stays null and later
            // dismissals only set the flag.
            final Activity context = ActivityManager.get().currentActivity();
            if (context != null) {
                mDialog = DialogManager.buildLoadingDialog(context,
                        true,
                        false, ResourcesUtil.getResourcesString(R.string.loadding));
                // The dismiss listener is what lets a dialog closed by the user pull the pending
                // method out of the queue.
                mDialog.getDialog().setOnDismissListener(this);
                mDialog.show();
            }
        }

        @Override
        public void onCmdArrived() {
            dismissDialog();
        }

        private void dismissDialog() {
            mDismissCalled = true;
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        }

        /**
         * Skips dismissal when onDismiss has already run, since the dialog is no longer showing.
         */
        @Override
        public void onCmdRemoved() {
            if (!mDismissExecuted)
                dismissDialog();
        }


        /**
         * A user close arrives with mDismissCalled still false and dequeues the tag; a close from
         * dismissDialog has already set the flag, so the queue is left alone.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            // 用户自行关闭对话框时，将等待中的方法移出队列
            if (!mDismissCalled)
                CmdCacheHelper.get().dequeue(mTag, false);
            mDismissExecuted = true;
        }
    }
}
