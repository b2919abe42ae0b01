/*
 * Base fragment that reports each lifecycle step and visibility change to MessageRemindManager.
 * Resume and visibility reports carry the message type from obtainMessageType, which defaults to
 * NONE. It implements IFragmentSupport with pass-through defaults and removes queued
 * CmdCacheHelper commands by its class when detached.
 */
package com.ixlaren.memobile.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;

import com.ixlaren.memobile.activity.fragmentassistant.FragmentDelegate;
import com.ixlaren.memobile.activity.fragmentassistant.IFragmentSupport;
import com.ixlaren.memobile.activity.login.CmdCacheHelper;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.manager.MessageRemindManager;
import com.ixlaren.memobile.pattern.PatternFragment;

public abstract class BaseFragment<P extends IBasePresenter> extends PatternFragment<P> implements IFragmentSupport, IBaseView<P> {
    protected FragmentDelegate mDelegate;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint is read back after super has stored it, so the manager receives the updated
        // value.
        super.setUserVisibleHint(isVisibleToUser);
        MessageRemindManager.get().onFragmentVisibilityChange(this,
                obtainMessageType(), getUserVisibleHint());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageRemindManager.get().onFragmentCreate(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        MessageRemindManager.get().onFragmentStart(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Queue cleanup is tied to detach rather than destroy and is keyed by the concrete
        // subclass.
        CmdCacheHelper.get().dequeueByClz(getClass());
    }

    @Override
    public void onResume() {
        super.onResume();
        MessageRemindManager.get().onFragmentResume(this,
                obtainMessageType());
    }

    @Override
    public void onPause() {
        super.onPause();
        MessageRemindManager.get().onFragmentPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MessageRemindManager.get().onFragmentStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageRemindManager.get().onFragmentDestroy(this);
    }

    @Override
    public void onFragmentDelegateGrant(FragmentDelegate fragmentDelegate) {
        // Kept for subclasses; it stays null until a delegate is granted.
        mDelegate = fragmentDelegate;
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Subclasses override this to choose the message type their resume and visibility reports
     * carry.
     */
    protected MessageRemindManager.MessageType obtainMessageType() {
        return MessageRemindManager.MessageType.NONE;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public Pair<Integer, Bundle> onFragmentResult() {
        return null;
    }

    @Override
    public void doNotDoAnimation(boolean enter) {
        // Skips the transition and runs the post-animation work at once.
        doRunnableAfterAnimation(enter);
    }

}
