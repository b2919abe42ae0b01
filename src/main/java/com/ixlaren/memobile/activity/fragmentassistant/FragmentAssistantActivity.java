/*
 * Hosts a stack of fragments inside one FrameLayout and keeps the shared FragmentAssistant's stack
 * records in step with the FragmentManager. Each incoming intent, at creation or through
 * onNewIntent, goes through showFragment. showFragment asks the assistant for a builder, hides the
 * current top fragment, adds the new one, records it on the back stack under its tag when asked
 * to, and posts the visibility and delegate callbacks. A back-stack listener detects pops and
 * tells the assistant to trim its records to the new top. Back presses reach the top fragment
 * first, and the pop methods finish the activity rather than empty the stack.
 */
package com.ixlaren.memobile.activity.fragmentassistant;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.doucument.DocumentPage;
import com.ixlaren.memobile.activity.doucument.DocumentUtils;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.utils.IdUtil;

import java.util.List;

/**
 * <p>
 * 用于承载Fragment的Activity
 */

public class FragmentAssistantActivity extends BaseActivity implements DocumentPage {

    private FragmentManager mFM;

    private FrameLayout mRootView;

    /**
     * A single Intent reused for every fragment result; after the first Activity.setResult call
     * with it, later results are written into this same object.
     */
    Intent mResultIntent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate, so the assistant gets the launching intent and this
        // activity before the base class's own creation work runs.
        FragmentAssistant.onCreate(getIntent(), this);
        super.onCreate(savedInstanceState);

        //如果当前页面是一个包裹页面，就解包得到真正的页面
        DocumentUtils.unwrapPage(this);
    }

    @Override
    protected boolean applyLevelStyle() {
        return true;
    }

    @Nullable
    @Override
    protected int[] obtainLevelStyle() {
        // Six assistant themes, ordered by the level number in their names from 1 to 6.
        return new int[]{
                R.style.level_1_fragment_assistant_theme,
                R.style.level_2_fragment_assistant_theme,
                R.style.level_3_fragment_assistant_theme,
                R.style.level_4_fragment_assistant_theme,
                R.style.level_5_fragment_assistant_theme,
                R.style.level_6_fragment_assistant_theme,
        };
    }

    @Override
    protected void onDestroy() {
        FragmentAssistant.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected View initRootView() {
        mRootView = new FrameLayout(this);
        // A generated id is needed because showFragment passes mRootView.getId() as the container
        // id to every transaction.add.
        mRootView.setId(IdUtil.generateOnlyId());
        return mRootView;
    }

    @Override
    protected void initViews() {
        // Read by initListener and showFragment, so initViews has to run before both.
        mFM = getSupportFragmentManager();
    }

    @Override
    protected void initListener() {
        // Fires on every back-stack change, but only a shrink is handled: the manager then holds
        // fewer entries than the assistant has recorded.
        mFM.addOnBackStackChangedListener(() -> {
            // 当返回栈需要减少时

            FragmentAssistant assistant = FragmentAssistant.get();
            int backStackEntryCount = mFM.getBackStackEntryCount();
            int backStackNamesCount = assistant.getBackStackCount();

            // Example: the assistant records 3 and the manager now holds 2, so index is 1 and
            // entry 1 is the new top; with 0 entries, index is -1 and the bottom record goes too.
            if (backStackEntryCount < backStackNamesCount) {

                String fragmentTagName;
                boolean isContainSelf = false;

                int index = backStackEntryCount - 1;
                if (index >= 0) {

                    FragmentManager.BackStackEntry entry = mFM.getBackStackEntryAt(index);
                    // Entry names equal fragment tags because showFragment passes the fragment's
                    // own tag to addToBackStack, which is what lets findFragmentByTag find it.
                    fragmentTagName = entry.getName();

                    Fragment toFragment = mFM.findFragmentByTag(fragmentTagName);
                    if (toFragment instanceof IFragmentSupport) {
                        ((IFragmentSupport) toFragment).onFragmentVisibleChange(true);
                    }

                } else {
                    // 如果为负数，说明返回栈已经没有了，需要删除返回栈底部的Fragment
                    fragmentTagName = assistant.getBackStackBottomFragmentTagName();
                    isContainSelf = true;
                }

                // isContainSelf false keeps the named record as the surviving top; true removes
                // the bottom record itself because no entry is left.
                assistant.popBackStack(fragmentTagName, isContainSelf, true);
            }
        });
    }

    @Override
    protected void initData() {
        showFragment(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later intents take the same path, so a reused instance adds each new fragment on top of
        // the current ones.
        showFragment(intent);
    }

    private void showFragment(Intent intent) {

        FragmentAssistant.get().obtainBuilder(intent, (assistant, builder) -> {

            FragmentTransaction transaction = mFM.beginTransaction();
            // The first fragment appears without animation; the animation array must hold at least
            // four resource ids (enter, exit, pop enter, pop exit).
            if (!assistant.isFragmentEmpty()) {
                int[] animation = builder.getAnimation();
                transaction.setCustomAnimations(animation[0], animation[1], animation[2], animation[3]);
            }

            String tag;

            // When the builder names no source, the fragment tagged with the assistant's top
            // back-stack name is used.
            Fragment fromFragment = builder.getFromFragment(true);
            if (fromFragment == null) {
                String topBackStackName = assistant.getBackStackTopFragmentTagName();
                fromFragment = mFM.findFragmentByTag(topBackStackName);
            }

            if (fromFragment != null) {
                // Hidden rather than removed, so it keeps its state, and popping the new entry
                // reverses the hide and shows it again.
                transaction.hide(fromFragment);
            }

            Fragment finalFromFragment = fromFragment;
            Runnable fromRunnable = () -> {
                if (finalFromFragment != null) {
                    if (finalFromFragment instanceof IFragmentSupport) {
                        ((IFragmentSupport) finalFromFragment).onFragmentVisibleChange(false);
                    }
                }
            };

            Fragment toFragment = builder.getToFragment(false);

            if (toFragment == null) {
                toFragment = assistant.buildToFragment(builder);
            }

            if (toFragment == null) {
                // The fragment must come from the builder or be built by the assistant; otherwise
                // showing fails here.
                throw new NullPointerException(getClass().getSimpleName() + "-->展示Fragment为空");
            }

            tag = assistant.buildTag(toFragment, builder);

            transaction.add(mRootView.getId(), toFragment, tag);

            // add() has already given the fragment this tag, so the back-stack entry is named
            // after the fragment; without the back stack, null is returned to the assistant.
            if (builder.isAddToBackStack()) {
                tag = toFragment.getTag();
                transaction.addToBackStack(tag);
            } else {
                tag = null;
            }
            // transitions[0] is the transition constant and transitions[1] the transition style
            // resource.
            int[] transitions = builder.getTransition();
            transaction.setTransition(transitions[0]);
            transaction.setTransitionStyle(transitions[1]);

            Bundle bundle = builder.getBundle();
            // Arguments are attached before transaction.commitAllowingStateLoss() is called.
            if (bundle != null) {
                toFragment.setArguments(bundle);
            }
            transaction.commitAllowingStateLoss();

            Fragment finalToFragment = toFragment;
            Runnable toRunnable = () -> {
                if (finalToFragment instanceof IFragmentSupport) {
                    IFragmentSupport iToSupport = (IFragmentSupport) finalToFragment;

                    // The delegate is granted before the visibility change, so the fragment can
                    // already use it when it is told it is visible.
                    iToSupport.onFragmentDelegateGrant(new FragmentDelegate(this, finalToFragment));

                    iToSupport.onFragmentVisibleChange(true);
                }
            };

            // Posting defers both callbacks until after this callback returns; the old fragment
            // hears it is hidden before the new one is told it is visible.
            assistant.mHandler.post(() -> {
                fromRunnable.run();
                toRunnable.run();
            });
            return tag;
        });
    }


    /**
     * Example: normal count 0 with back-stack count 1 finishes the activity, since a pop would
     * leave the container empty; normal 0 with back stack 2 pops one entry.
     */
    public void popBackStack() {

        FragmentAssistant assistant = FragmentAssistant.get();
        int normalStackCount = assistant.getNormalStackCount();
        int backStackCount = assistant.getBackStackCount();
        if (normalStackCount <= 0 && backStackCount <= 1) {
            finishActivity();
        } else {
            mFM.popBackStack();
        }
    }

    public void popBackStack(@NonNull String fragmentTagName) {

        FragmentAssistant assistant = FragmentAssistant.get();
        String bottomTagName = assistant.getBackStackBottomFragmentTagName();
        boolean isNormalEmpty = assistant.getNormalStackCount() <= 0;

        // Popping the bottom entry, or having no bottom record, with no normal-stack entries would
        // empty everything, so the activity finishes instead.
        if ((bottomTagName == null || fragmentTagName.equals(bottomTagName)) && isNormalEmpty) {
            finishActivity();
        } else {
            // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the named entry is popped
            // along with every entry above it.
            mFM.popBackStack(fragmentTagName, 1);
        }
    }

    public void popBackStackAll() {

        FragmentAssistant assistant = FragmentAssistant.get();
        if (assistant.getNormalStackCount() > 0) {
            String bottomTagName = assistant.getBackStackBottomFragmentTagName();
            // An inclusive pop to the bottom record clears every back-stack entry; with an empty
            // normal stack the activity finishes instead.
            mFM.popBackStack(bottomTagName, 1);
        } else {
            finishActivity();
        }
    }

    @Override
    protected void finishActivity() {
        // Every finish goes through the assistant, here with no pending action.
        FragmentAssistant.get().finishActivity(this, null);
    }

    public void finishActivity(PendingAction action) {
        FragmentAssistant.get().finishActivity(this, action);
    }

    public void setResult(Fragment fragment, int resultCode, Bundle fragmentResultBundle) {

        // A null result bundle is ignored entirely.
        if (fragmentResultBundle != null) {

            Bundle extras = mResultIntent.getExtras();
            // Activity.setResult is called only while the intent has no extras; after that,
            // results only update the Intent object already handed to it.
            if (extras == null) {
                setResult(FragmentAssistant.RESULT_CODE, mResultIntent);
            }

            FragmentAssistant.setResult(mResultIntent, fragmentResultBundle, fragment, resultCode);
        }
    }

    @Override
    public void onBackPressed() {
        // The top fragment gets first chance, and only an unconsumed back press pops or finishes.
        if (!dispatchBackPressed()) {
            this.popBackStack();
        }
    }

    private boolean dispatchBackPressed() {

        List<Fragment> fragments = mFM.getFragments();
        // The last element of getFragments() is taken as the top fragment; fragments that don't
        // implement IFragmentSupport never consume the press.
        Fragment fragment = fragments.get(fragments.size() - 1);

        boolean eatBackPressed = false;

        if (fragment instanceof IFragmentSupport) {
            eatBackPressed = ((IFragmentSupport) fragment).onBackPressed();

        }

        return eatBackPressed;
    }
}
