/*
 * Base for chat list view holders. It holds a chat presenter only while the item view is attached
 * to the window, and lets subclasses reach that presenter, or the activity view through it,
 * without checking for null. Clicks do nothing until onViewAttachToWindow has run, because every
 * presenter or view callback is dropped while the presenter is unset.
 */
package com.ixlaren.memobile.activity.chat.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixlaren.memobile.activity.chat.ChatContract;
import com.ixlaren.memobile.base.BaseRecyclerViewHolder;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.manager.PresenterManager;
import com.ixlaren.memobile.pattern.PatternPresenter;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

/**
 * 主要作用：基类：最原始的逻辑都应该在这里进行处理
 */

public abstract class BaseChatHolder extends BaseRecyclerViewHolder {

    /**
     * Set on attach and cleared on detach; while it is null, handleInPresenter and handleInView
     * ignore their handlers.
     */
    private ChatContract.IChatPresenter mIPresenter;

    public BaseChatHolder(View itemView) {
        super(itemView);
    }

    protected Context getContext() {
        // Returns null instead of throwing when there is no item view.
        return null == itemView ? null : itemView.getContext();
    }

    /**
     * 当设置 item view 的属性和其部件属性的时候，可以调用这里。
     */
    public abstract void setContent(ChatBean bean);

    /**
     * 绑定到窗口时，获取当前界面对应的 Presenter
     * @param iChatView
     */
    public void onViewAttachToWindow(ChatContract.IChatView iChatView) {
        //获取新的 Presenter 实例
        mIPresenter = PresenterManager.get().obtainIPresenter(ChatContract.IChatPresenter.class, iChatView.getActivity());
    }

    public void onViewDetachFromWindow(ChatContract.IChatView iChatView) {
        //当 detached 的时候，置空 Presenter 实例
        mIPresenter = null;
    }

    public void onViewRecycled(ChatContract.IChatView iChatView) {
    }

    /**
     * 这个是回调给 Activity View 层进行相关的处理。
     * 需要注意的是这里面向的是基类 IBaseView
     */
    public void handleInView(PatternPresenter.ViewHandler<IBaseView> viewHandler) {
        // This goes through the presenter, so a view callback is also skipped while the holder is
        // detached.
        handleInPresenter(iPresenter -> iPresenter.publicHandleInView(viewHandler));
    }

    /**
     * 使用 Holder 内持有的 Presenter 进行相关的操作，比如在点击的时候发送消息；
     * 未持有 Presenter 时不做处理
     */
    protected void handleInPresenter(PresenterHandler handler) {
        if (null != mIPresenter) {
            handler.onHandle(mIPresenter);
        }
    }

    public interface PresenterHandler {
        void onHandle(@NonNull ChatContract.IChatPresenter presenter);
    }

    /**
     * 告知上层应该使用哪个 View 作为 transition view：截图在 transition 的时候将使用返回的 View
     */
    @Nullable
    public View getTransitionView() {
        // The default is null; a subclass overrides this to name the view that the transition
        // screenshot uses.
        return null;
    }
}
