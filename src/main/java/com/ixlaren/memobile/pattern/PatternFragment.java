/*
 * Base fragment that creates its root view once per instance and reuses it when the view is
 * recreated, passing lifecycle events to a presenter as PatternActivity does. The first
 * onCreateView runs optional XRouter injection, initRootView, ButterKnife binding, presenter
 * creation and the presenter's onCreate; onViewCreated then runs initViews, initListener and
 * initData only on that first pass. Lazy loading for pager pages uses the visibility hint with the
 * isVisible, isLazyInit and isInit flags, so lazyInitData runs at most once, after the fragment
 * has a root view and has been marked visible. Queued enter or exit runnables run when the
 * transition animation ends, or at once when there is none.
 */
package com.ixlaren.memobile.pattern;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixlaren.xrouter.launcher.XRouter;

import java.util.ArrayList;
import java.util.List;

public abstract class PatternFragment<P extends IPatternPresenter> extends Fragment implements IPatternView<P> {

    private final String TAG = getClass().getSimpleName();
    protected Context context;
    private View rootView;
    /**
     * Last value received through setUserVisibleHint; it starts false, so lazyInitData runs only
     * after setUserVisibleHint(true) has been called.
     */
    private boolean isVisible;
    /**
     * Set once lazyInitData has run and never reset.
     */
    private boolean isLazyInit;
    /**
     * False on the first onCreateView of this instance and true when the kept rootView is reused,
     * so onViewCreated skips the one-time init hooks.
     */
    private boolean isInit;
    private Unbinder unbinder;
    private P iPresenter;
    /**
     * Filled by doAfterExitAnimation and doAfterEnterAnimation and emptied by
     * doRunnableAfterAnimation.
     */
    private final ArrayList<Runnable> mFragmentExitRunnableList = new ArrayList<>();
    private final ArrayList<Runnable> mFragmentEnterRunnableList = new ArrayList<>();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            // Before the first view exists rootView is null, so lazy loading is left for
            // onViewCreated.
            if (rootView != null) {
                if (!isLazyInit) {
                    lazyInitData();
                    isLazyInit = true;
                }
            }
            isVisible = true;
            // Fires on every hint change, even before the view exists, so an implementation cannot
            // assume its views are bound.
            fragmentVisibleChange(true);
        } else {
            isVisible = false;
            fragmentVisibleChange(false);
        }
    }

    /**
     * 当Fragment是ViewPager中的子Fragment且可见性发生变化的时候调用
     * 本方法调用当前环境是在 setUserVisibleHint 之后,这里可以做一些相关的操作
     */
    protected abstract void fragmentVisibleChange(boolean isVisible);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView.invalidate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken here so navigatorToActivity and getRootViewByID have a context from onCreateView
        // onward.
        context = getContext();
    }

    protected P getIPresenter() {
        return iPresenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment kept in the back stack or by a pager can lose its view and get a new one; the
        // kept rootView is returned again instead of being inflated anew.
        if (rootView == null) {
            if (autoWired()) {
                XRouter.get().inject(this);
            }
            isInit = false;
            rootView = initRootView();
            if (rootView == null) {
                throw new RuntimeException(TAG + "：根布局不能为空!");
            }
            unbinder = ButterKnife.bind(this, rootView);
            setPresenter(initPresenter());
            if (iPresenter != null) {
                iPresenter.onCreate();
            }
            // Sets an opaque white background when the layout has none, so whatever is behind the
            // fragment does not show through.
            if (rootView.getBackground() == null) {
                rootView.setBackgroundColor(Color.WHITE);
            }
        } else {
            isInit = true;
            // Only ButterKnife is bound again, because onDestroyView unbound the fields; the
            // presenter and the init hooks are not repeated.
            unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    protected boolean autoWired() {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isInit) {
            initViews();
            initListener();
            initData();

            // 可见性可能在视图创建之前就已设置，此时在这里补做懒加载
            if (isVisible && !isLazyInit) {
                lazyInitData();
                isLazyInit = true;
            }
        }
    }

    /**
     * 获取界面的根布局
     * 首次创建Fragment时会初始化本方法，以后不会再调用
     */
    protected abstract View initRootView();

    /**
     * 当系统一切初始化完毕之后会调用本方法进行界面的初始化操作
     * 首次创建Fragment时会初始化本方法，以后不会再调用
     */
    protected abstract void initViews();

    /**
     * 当系统一切初始化完毕之后会调用本方法进行事件监听
     * 首次创建Fragment时会初始化本方法，以后不会再调用
     */
    protected abstract void initListener();

    /**
     * 当系统一切初始化完毕之后会调用本方法进行数据的初始化
     * 首次创建Fragment时会初始化本方法，以后不会再调用
     */
    protected abstract void initData();

    /**
     * 当Fragment是ViewPager的子Fragment的时候，由于ViewPager的预加载机制
     * 会在Fragment不可见的时候初始化数据，如果需要在Fragment可见的时候才去初始化数据
     * 需要在本函数里面进行相关数据的初始化操作
     */
    protected abstract void lazyInitData();

    /**
     * 初始化本Fragment中子模块中的presenter及相关逻辑
     * 首次创建Fragment时会初始化本方法，以后不会再调用
     */
    protected abstract P initPresenter();

    @Override
    public void setPresenter(P presenter) {
        iPresenter = presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (iPresenter != null) {
            iPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (iPresenter != null) {
            iPresenter.onPause();
        }
        // Hides the soft keyboard on every pause, using the window token of the root view.
        InputMethodManager inputMethodManager =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getRootView().getWindowToken(), 0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (iPresenter != null) {
            iPresenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (iPresenter != null) {
            iPresenter.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs each time the view is destroyed; a matching bind happens in every onCreateView.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        Animation animation = null;
        // A nextAnim of 0 means no animation resource was given, so the queued runnables run
        // straight away.
        if (nextAnim != 0) {
            animation = AnimationUtils.loadAnimation(getContext(), nextAnim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // do nothing
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // call this when animation done
                    doRunnableAfterAnimation(enter);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // do nothing
                }
            });
        } else {
            // call this when no animation present
            doRunnableAfterAnimation(enter);
        }
        return animation;
    }

    /**
     * Runs the enter or exit queue in the order the runnables were added, then clears it so each
     * one runs once. Example: two exit runnables are queued and the fragment leaves with an exit
     * animation; both run when it ends and the list is then empty.
     */
    protected void doRunnableAfterAnimation(boolean enter) {
        List<Runnable> targetRunnableList = mFragmentExitRunnableList;
        if (enter) {
            targetRunnableList = mFragmentEnterRunnableList;
        }

        // A runnable must not add to this same list while running, since adding during this
        // for-each throws ConcurrentModificationException.
        for (Runnable r : targetRunnableList) {
            r.run();
        }
        targetRunnableList.clear();
    }

    protected void navigatorToActivity(Intent intent, Class<? extends Activity> targetClz) {
        if (targetClz != null) {
            intent.setClass(context, targetClz);
        }
        startActivity(intent);
    }

    /**
     * Finishes the whole host activity, not only this fragment.
     */
    protected void finishActivity() {
        getActivity().finish();
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V getViewById(int id) {
        // Searches only inside this fragment's root view, which is null before the first
        // onCreateView.
        return (V) rootView.findViewById(id);
    }

    protected View getRootViewByID(int layoutId) {
        return View.inflate(context, layoutId, null);
    }

    protected <V extends View> V getRootView() {
        return rootView == null ? null : (V) rootView;
    }

    protected void doAfterExitAnimation(Runnable r) {
        mFragmentExitRunnableList.add(r);
    }

    protected void doAfterEnterAnimation(Runnable r) {
        mFragmentEnterRunnableList.add(r);
    }

    /**
     * Returns this fragment, whereas PatternActivity returns null.
     */
    @Override
    public Fragment getFragment() {
        return this;
    }
}
