/*
 * Wraps ultra-ptr's PtrFrameLayout so app code works with MEMPtrHandler and MEMPtrUIHandler, which
 * receive this frame instead of the base type. The constructor installs one internal PtrHandler,
 * which asks mPtrHandler whether a refresh may start and routes the start through performRefresh.
 * It also installs one internal PtrUIHandler, which on completion runs afterRefreshFinish and then
 * the finish listener. Each added MEMPtrUIHandler gets its own forwarding PtrUIHandler, kept in a
 * map so that removal can find it.
 */
package com.ixlaren.memobile.layout.ptrframelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * The app's pull-to-refresh frame: ultra-ptr's frame with callbacks that receive this frame, a
 * refresh hook subclasses can wrap ({@link #performRefresh()}), a hook and a listener for the end
 * of a refresh, and a check whether a release now would refresh.
 */
public class MEMPtrFrameLayout extends PtrFrameLayout {

    /**
     * Told when a refresh has finished.
     */
    public interface OnRefreshFinishListener {
        void onFinish();
    }

    private final PtrIndicator mIndicator = new PtrIndicator();
    /**
     * Keys use the handler's equals and hashCode, so two equal handlers share one registration.
     */
    private final Map<MEMPtrUIHandler, PtrUIHandler> mUIHandlers = new HashMap<>();
    private MEMPtrHandler mPtrHandler;
    private OnRefreshFinishListener mOnRefreshFinishListener;

    public MEMPtrFrameLayout(Context context) {
        this(context, null);
    }

    public MEMPtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MEMPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setPtrIndicator(mIndicator);
        super.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // With no handler set, a pull never starts a refresh.
                return mPtrHandler != null && mPtrHandler.checkCanDoRefresh(MEMPtrFrameLayout.this, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The start goes through the overridable method, so a subclass can wrap every
                // refresh start the base class triggers.
                performRefresh();
            }
        });
        super.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                // The subclass hook runs first, then the listener if one is set.
                afterRefreshFinish();
                if (mOnRefreshFinishListener != null) {
                    mOnRefreshFinishListener.onFinish();
                }
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
            }
        });
    }

    /**
     * This overload takes the app's handler type; a plain PtrHandler passed to the inherited base
     * method would take the place of the internal handler installed in the constructor.
     */
    public void setPtrHandler(MEMPtrHandler handler) {
        mPtrHandler = handler;
    }

    /**
     * Starts the refresh: tells the handler. Subclasses wrap it to do things around the refresh.
     */
    protected void performRefresh() {
        // Does nothing when no handler is set; an override should call super to keep the handler
        // informed.
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    /**
     * Runs when a refresh has been completed, before the finish listener.
     */
    protected void afterRefreshFinish() {
    }

    public void setOnRefreshFinishListener(OnRefreshFinishListener listener) {
        mOnRefreshFinishListener = listener;
    }

    /**
     * Whether releasing the pull now would start a refresh (the header is past the refresh line).
     */
    public boolean canStartLoadingWhileRelease() {
        // Reads the same PtrIndicator the base class moves during a pull, so the answer follows
        // the current drag position.
        return mIndicator.isOverOffsetToRefresh();
    }

    public void addPtrUIHandler(final MEMPtrUIHandler handler) {
        // Null and already-added handlers are ignored, so adding a handler twice never delivers
        // each event twice.
        if (handler == null || mUIHandlers.containsKey(handler)) {
            return;
        }
        // Each callback passes this frame instead of the base frame argument; onUIPositionChange
        // passes the base indicator through unchanged.
        PtrUIHandler adapter = new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                handler.onUIReset(MEMPtrFrameLayout.this);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                handler.onUIRefreshPrepare(MEMPtrFrameLayout.this);
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                handler.onUIRefreshBegin(MEMPtrFrameLayout.this);
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                handler.onUIRefreshComplete(MEMPtrFrameLayout.this);
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                handler.onUIPositionChange(MEMPtrFrameLayout.this, isUnderTouch, status, ptrIndicator);
            }
        };
        mUIHandlers.put(handler, adapter);
        super.addPtrUIHandler(adapter);
    }

    public void removePtrUIHandler(MEMPtrUIHandler handler) {
        // Removing a handler that was never added does nothing.
        PtrUIHandler adapter = mUIHandlers.remove(handler);
        if (adapter != null) {
            super.removePtrUIHandler(adapter);
        }
    }
}
