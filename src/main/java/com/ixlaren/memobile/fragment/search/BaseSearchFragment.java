/*
 * Base for search fragments that delays setup until the enter animation has finished.
 * onCreateAnimation loads the enter animation and runs initAfterAnimation in its end callback, or
 * runs it at once when there is no animation resource; a flag keeps this to one call per instance.
 * A host passes a FragmentController through setFragmentController, which subclasses use to show
 * other fragments, open message history, go back or hide the keyboard.
 */
package com.ixlaren.memobile.fragment.search;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixlaren.memobile.base.BaseFragment;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;

public abstract class BaseSearchFragment extends BaseFragment<IBasePresenter> {

    /**
     * Set after the first initAfterAnimation call and never cleared, so later enter animations on
     * the same instance skip it.
     */
    private boolean mHasInitAfterAnimation;
    /**
     * Null until the host calls setFragmentController.
     */
    protected FragmentController mController;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            if (nextAnim != 0) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), nextAnim);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (!mHasInitAfterAnimation) {
                            initAfterAnimation();
                            mHasInitAfterAnimation = true;
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                return animation;
            } else {
                if (!mHasInitAfterAnimation) {
                    initAfterAnimation();
                    mHasInitAfterAnimation = true;
                }
            }
        }
        // Reached for exit transitions and for an enter without an animation resource; the super
        // call always receives enter as false.
        return super.onCreateAnimation(transit, false, nextAnim);
    }

    public void setFragmentController(FragmentController controller) {
        this.mController = controller;
    }

    /**
     * 进入动画完成之后的回调（没有进入动画时在创建动画时直接调用），只调用一次
     */
    protected abstract void initAfterAnimation();

    /**
     * 更新数据
     *
     * @param chatId 会话id
     */
    public abstract void updateByChatId(String chatId);

    public interface FragmentController {

        void onShowFragment(BaseSearchFragment fragment, Bundle args);

        void showHistoryMessages(String dialogId);

        void onBack();

        void hideKeyboard();
    }

}
