/*
 * Base presenter that holds its view weakly and builds its model once in the constructor, after
 * the view is attached, so initModel can already reach the view. Subclasses reach the view through
 * handleInView, which skips the call when the view is gone and posts it to the main thread when
 * called from another thread. The lifecycle callbacks are empty except onDestroy, which detaches
 * the view.
 */
package com.ixlaren.memobile.pattern;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * Mvp架构的Presenter抽象实现类 <br>
 * 该抽象类有2个主要作用
 * <li>提供拥有Context对象的IView和Presenter的通信外交
 * <li>初始化IModel对象并托管
 */

public abstract class PatternPresenter<V extends IPatternView, M extends IPatternModel> implements IPatternPresenter {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Weak so a presenter that outlives its view does not keep it alive; null after detachView.
     */
    private WeakReference<V> iViewReference;

    private M iModel;

    public PatternPresenter(V v) {
        attachView(v);
        iModel = initModel();
    }

    protected M getIModel() {
        return iModel;
    }

    @Deprecated
    public @Nullable
    V getIView() {
        return iViewReference == null ? null : iViewReference.get();
    }

    @Override
    public void onCreate() {
        // 默认空实现，由具体子类复写
    }

    @Override
    public void onResume() {
        // 默认空实现，由具体子类复写
    }

    @Override
    public void onPause() {
        // 默认空实现，由具体子类复写
    }

    @Override
    public void onStop() {
        // 默认空实现，由具体子类复写
    }

    @Override
    public void onDestroy() {
        // Goes through handleInView, so detaching happens only while the view is still reachable,
        // and off the main thread it is posted rather than done at once.
        handleInView(v -> detachView());
    }

    @Override
    public void onNewIntent(Intent intent) {
        // 默认空实现，由具体子类复写
    }

    private void attachView(V v) {
        iViewReference = new WeakReference<>(v);
    }

    protected synchronized void detachView() {
        if (iViewReference != null) {
            iViewReference.clear();
            iViewReference = null;
        }
    }

    /**
     * 提供给子类View操作使用，因为iView有强弱引用持有问题，使用该方法将可以避免NPE
     *
     * @param viewHandler
     */
    public synchronized void handleInView(ViewHandler<? super V> viewHandler) {
        if (iViewReference != null) {
            V v;
            if ((v = iViewReference.get()) != null) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // do in current ui thread
                    viewHandler.onHandle(v);
                } else {
                    // The lambda holds v strongly, so the view stays reachable until the posted
                    // task runs, even if detachView runs first.
                    mHandler.post(() -> viewHandler.onHandle(v));
                }
            }
        }
    }

    protected abstract M initModel();

    public interface ViewHandler<V> {

        void onHandle(@NonNull V v);

    }
}
