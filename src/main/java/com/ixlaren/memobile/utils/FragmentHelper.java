/*
 * Static helpers over an activity's support FragmentManager that treat fragments as a
 * show-and-hide stack. showFrag hides the fragment on top, adds the new one with slide animations
 * (each overridable by a bundle key), records it on the back stack and commits allowing state
 * loss. popBackFragment and cleanAllFragment reverse that through popBackStack. The other methods
 * read either the back stack or the manager's fragment list, taking the last non-null entry of
 * getFragments as the fragment on top.
 */
package com.ixlaren.memobile.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.valdatro.mmutilitylayer.R;

import java.util.List;

/**
 * Fragment 辅助类，封装了常用的FragmentManager操作
 */
@Deprecated
public class FragmentHelper {
    public static String IS_SHOW_TOPBAR = "isShowTopBar";
    //预设进入动画
    public static final String anim_in = "fragement_anim_in";
    //预设退出动画
    public static final String anim_out = "fragement_anim_out";
    //预设 弹出  动画（队栈顶的fragment出栈后，会"重新显示"之前顶部的fragment）
    public static final String ANIM_POP_ENTER = "fragement_anim_pop_enter";
    //预设 弹出退出 动画（队栈顶的fragment出栈后，会"重新显示"之前顶部的fragment）
    public static final String ANIM_POP_EXIT = "fragement_anim_pop_exit";

    /**
     * 弹出压入activity队栈的最上面的fragement，并跳转到下一个fragement
     *
     * @param activity
     */
    public static void popBackFragment(FragmentActivity activity) {
        // A null activity is ignored. popBackStack is asynchronous, so the pop takes effect when
        // the manager next runs its pending operations.
        if (activity != null) {
            FragmentManager manager = activity.getSupportFragmentManager();
            //弹出压入activity队栈的最上面的fragement
            manager.popBackStack();
        }
    }

    public static void cleanAllFragment(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Queues one asynchronous pop for each entry counted now. For example, with 3 entries,
        // three pops are queued and together empty the stack when they run.
        for (int i = manager.getBackStackEntryCount(); i > 0; i--) {
            //弹出压入activity队栈的最上面的fragement
            manager.popBackStack();
        }
    }

    /**
     * 开启一个无动画效果的fragment事务（事务未提交）
     *
     * @param activity
     */
    public static void setNoAnminpopBack(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // An animation resource of 0 in all four slots means no animation for enter, exit, pop
        // enter and pop exit.
        transaction.setCustomAnimations(0, 0, 0, 0);
    }

    /**
     * 获取fragment队栈的数量
     *
     * @param activity
     * @return
     */
    public static int getFragementCount(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Counts back-stack entries, not fragments, so a fragment added without addToBackStack is
        // not included.
        return manager.getBackStackEntryCount();
    }

    /**
     * 获取fragment栈对应下标的元素
     *
     * @param activity
     * @return
     */
    public static FragmentManager.BackStackEntry getBackStackEntryAt(FragmentActivity activity, int index) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Index 0 is the oldest entry and count minus 1 the most recent.
        return manager.getBackStackEntryAt(index);
    }

    /**
     * 获取fragment栈中已创建的fragment数量
     *
     * @param activity
     * @return
     */
    public static int getFragmentsSize(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        List<Fragment> fragments = manager.getFragments();
        if (fragments != null) {
            int count = fragments.size();
            // Trims only trailing null slots. For example, [A, null, B, null] gives 3: the loop
            // drops the last slot, then stops at B. A null slot before the last non-null entry is
            // still counted, and an empty or all-null list gives 0.
            for (int i = fragments.size() - 1; i >= 0; i--) {
                if (fragments.get(i) != null) {
                    return count;
                } else {
                    count--;
                }
            }
        }
        return 0;
    }

    /**
     * 显示fragment（压入fragment栈）（会隐藏此宿主中的前一个fragment）
     *
     * @param activity     宿主activity
     * @param id           fragment在activity中的布局id
     * @param showFragment 需要显示的fragment实例
     */
    public static void showFrag(FragmentActivity activity, int id,
                                Fragment showFragment, Bundle bundle) {
        //r 用来操作fragment
        FragmentManager manager = activity.getSupportFragmentManager();
        //w 控制 fragment的动作，压入，弹出，删除，动画等
        FragmentTransaction transaction = manager.beginTransaction();
        //设置动画
        //进入动画
        int inAnim = R.anim.utils_fragment_anim_slide_right_in;
        //退出动画
        int outAnim = R.anim.utils_fragment_anim_slide_left_out;
        //弹出压入activity队栈的最上面的fragement  -- 进入动画
        int popinAnim = R.anim.utils_fragment_anim_slide_left_in;
        //弹出压入activity队栈的最上面的fragement  -- 退出动画
        int popOutAnim = R.anim.utils_fragment_anim_slide_right_out;
        //如果单独设置了动画
        if (bundle != null && bundle.containsKey(anim_in)) {
            inAnim = bundle.getInt(anim_in);
        }
        if (bundle != null && bundle.containsKey(anim_out)) {
            outAnim = bundle.getInt(anim_out);
        }
        //设置出栈时的动画
        if (bundle != null && bundle.containsKey(ANIM_POP_ENTER)) {
            popinAnim = bundle.getInt(ANIM_POP_ENTER);
        }
        if (bundle != null && bundle.containsKey(ANIM_POP_EXIT)) {
            popOutAnim = bundle.getInt(ANIM_POP_EXIT);
        }
        //这里可以设置 页面之间的切换动画
        transaction.setCustomAnimations(
                inAnim, outAnim, popinAnim, popOutAnim);
        // Read before the add, so this is the fragment that was on top before this transaction.
        // Hiding it instead of replacing it keeps its view and state for when the new entry is
        // popped.
        Fragment topFragment = getTopFragment(manager);
        //隐藏栈顶的fragment
        if (topFragment != null) {
            transaction.hide(topFragment);
        }

        //添加新的fragment
        transaction.add(id, showFragment);
        //记录队栈
        transaction.addToBackStack(showFragment.getTag());
        //向fragment中传递参数，正在移除的fragment不再设置参数

        if (bundle != null && !showFragment.isRemoving()) {
            // Arguments are set only when a bundle is given and the fragment is not being removed.
            // When setArguments throws because the state is saved, the fragment's existing
            // arguments are replaced in place; with none, the exception is printed. The
            // transaction continues either way.
            try {
                showFragment.setArguments(bundle);
            } catch (Exception e) {
                Bundle args = showFragment.getArguments();
                if (args != null) {
                    args.clear();
                    args.putAll(bundle);
                } else {
                    e.printStackTrace();
                }
            }
        }

        // commitAllowingStateLoss lets the transaction run even after the activity has saved its
        // state. The cost is that the change may be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();


    }

    /**
     * Returns the last non-null entry of getFragments, taken as the most recently added fragment.
     * Returns null when the list is null, empty or all null.
     */
    public static Fragment getTopFragment(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        if (fragments != null) {
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                if (fragment != null) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * 获取当前展示的fragment
     */
    public static Fragment getTopFragment(FragmentActivity activity) {
        return getTopFragment(activity.getSupportFragmentManager());
    }

    /**
     * 根据索引获取当前fragment
     *
     * @param activity
     * @param position
     * @return
     */
    public static Fragment getFragmentAt(FragmentActivity activity, int position) {
        FragmentManager manager = activity.getSupportFragmentManager();
        List<Fragment> fragments = manager.getFragments();
        // A null list or a position outside the list returns null instead of throwing. A null slot
        // at a valid position is also returned as null.
        if (fragments == null || position < 0 || position > fragments.size() - 1) {
            return null;
        }
        return fragments.get(position);
    }

    /**
     * 判断当前页面是否在最上层
     *
     * @param context
     * @param classsName
     * @return
     */
    public static boolean isTopFragment(FragmentActivity context, String classsName) {
        boolean result = false;
        FragmentManager mFragmentManager = context
                .getSupportFragmentManager();
        List<Fragment> frages = mFragmentManager.getFragments();
        if (frages == null || frages.size() == 0) {
            return result;
        }
        // Checks only the last entry, or the one before it when the last is null. The comparison
        // uses the simple class name, so a.b.HomeFragment and c.d.HomeFragment both match
        // "HomeFragment".
        Fragment frage = frages.get(frages.size() - 1);
        if (frage == null) {
            if (frages.size() > 1) {
                frage = frages.get(frages.size() - 2);
            } else {
                return result;
            }
        }
        if (frage != null) {
            String tag = frage.getClass().getSimpleName();
            if (tag.equals(classsName)) {
                result = true;
            }
        }
        return result;
    }

}
