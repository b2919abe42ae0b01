/*
 * Fits an asynchronous action into the retry loop. The runner is itself the action's callback:
 * executeService() starts the action and returns, and the outcome arrives later in onResponse() or
 * onFailure(). A failure goes through doHandleException(), which may call runService() again and
 * start a fresh action. Only the final outcome reaches the wrapped listener: the transformed
 * result, the last error after MAX tries, or a cancel error. The current action's Cancelable is
 * kept so that cancel() can stop it.
 */
package com.ixlaren.mmbusinesslogiclayer.http;

import android.support.annotation.Nullable;

import com.ixlaren.api.ActionListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.mmbusinesslogiclayer.http.cb.ActionDelegate;
import com.ixlaren.mmbusinesslogiclayer.http.cb.NullableListener;
import com.ixlaren.mmbusinesslogiclayer.http.ex.BizException;

/**
 * <p>
 * Describe：实现一个action请求的重试机制
 * <br>当动作请求成功后会自动通知。
 * <br>当动作请求出现异常后，会根据传入的次数进行重试
 * <br>当对应异常连续出现最大重试次数后，将会执行失败通知{@link #handleMaxFailure(int, Throwable)}
 * <br> 同时会对用户进行失败通知，但是用户自身实现的失败通知只会执行一次,后续的分发将会由此类自身实现
 * <br>值得注意的是：
 * <br>因为{@link #listener}需要唯一性，所以需要去维护外部的监听器，所以需要将listener的实现交由当前类,，
 * 避免有漏调的风险<br>
 * 但是对于传入的{@link ActionListener#onResponse(Object)}或者{@link ActionListener#onFailure(Throwable)}将不需要在外部对异常做处理<br>
 * 同时需要注意的是,{@link ActionMaxRunner}不会处理位于{@link #onResponse(Object)}回调中的异常，<br>
 * 所以请<b>不要在 {@link #onResponse(Object)}回调直接处理异常</b>
 * <h2>注意:</h2>
 * 子类的{@link #executeService()}方法用来实现action的执行动作，请不要在内部做回调
 **/
public abstract class ActionMaxRunner<T, R> extends AbsMaxRunner implements ActionListener<T> {
    private ActionListener<R> listener;
    private Cancelable cancelable;

    public ActionMaxRunner(int MAX, ActionListener<R> actionListener) {
        this(MAX, false, actionListener);
    }


    public ActionMaxRunner(ActionListener<R> actionListener) {
        // With MAX 1 the first failure goes straight to handleMaxFailure(), so nothing is retried.
        this(1, false, actionListener);
    }

    public ActionMaxRunner(boolean callbackOnUiThread, ActionListener<R> listener) {
        this(1, callbackOnUiThread, listener);
    }

    /**
     * 构造一个请求实例，{@code callbackOnUiThread}为{@code true}时，会自动把回调转至main线程
     *
     * @param MAX            重试次数
     * @param callbackOnUiThread 回调监听器是否需要回到ui主线程
     * @param listener       请求回调监听器
     */
    public ActionMaxRunner(int MAX, boolean callbackOnUiThread, ActionListener<R> listener) {
        super(MAX);
        // The listener is always wrapped, and callbackOnUiThread chooses the wrapper.
        this.listener = callbackOnUiThread ? new ActionDelegate<>(listener) : new NullableListener<>(listener);
    }

    /**
     * Registers l only when the held listener is a ListActionListener. Otherwise it returns false
     * and l gets no callbacks.
     */
    public boolean addListenerIfPossible(ActionListener<R> l) {
        boolean handled = false;
        if (listener instanceof ListActionListener) {
            handled = true;
            ((ListActionListener) listener).addCallback(l);
        }
        return handled;
    }

    @Override
    public void onResponse(T t) {
        if (listener != null) {
            // The onComplete() call that follows clears the running flag, so the runner can be
            // started again after a success.
            listener.onResponse(transform(t));
        }
        //完成内部资源的释放
        onComplete();
    }

    protected R transform(T value) {
        // The default is an unchecked cast. Subclasses whose R differs from T override it.
        return (R) value;
    }

    @Override
    public void onFailure(Throwable ex) {
        // Each failure reported by the action counts as one try.
        doHandleException(ex);
    }

    /**
     * 将异常回调至监听器
     *
     * @param MAX
     * @param throwable
     */
    @Override
    protected void handleMaxFailure(int MAX, Throwable throwable) {
        super.handleMaxFailure(MAX, throwable);
        if (listener != null) {
            // The base class calls onComplete() right after this method.
            listener.onFailure(throwable);
        }
    }

    @Override
    protected void doCancel() {
        super.doCancel();
        //同时取消Action
        if (cancelable != null && !cancelable.isCanceled()) {
            // executeService() may return null, and then there is no action to stop.
            cancelable.cancel();
        }
    }

    /**
     * 将取消调用至回调
     */
    @Override
    protected void onCancel() {
        super.onCancel();
        if (listener != null) {
            // Callers learn of a cancel through onFailure with this BizException.
            listener.onFailure(new BizException("多次任务被取消!"));
        }

    }

    /**
     * 处理动作，外部处理不能做回调工作
     *
     * @return 可取消的网络请求
     */
    @Nullable
    protected abstract Cancelable executeService() throws Throwable;

    @Override
    protected void runService() throws Throwable {
        // Replaces the handle from the previous try, so cancel() always targets the newest action.
        cancelable = executeService();
    }
}
