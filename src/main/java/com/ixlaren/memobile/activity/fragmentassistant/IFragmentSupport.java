package com.ixlaren.memobile.activity.fragmentassistant;

import android.os.Bundle;
import android.util.Pair;

/**
 * <p>
 * 父容器中需要与子Fragment进行交互的部分
 * <p>
 * 1.当子Fragment可见性发生变化时通知回调到父容器中
 * 2.当子Fragment有结果需要返回时通知回调到父容器中
 * 3.提供通讯代理给子Fragment
 */

public interface IFragmentSupport {

    /**
     * 一般用于标识操作成功
     */
    int RESULT_OK = -1;

    /**
     * 用于子Fragment接管返回键
     *
     * @return 对返回键是否消费掉
     */
    boolean onBackPressed();

    /**
     * 子Fragment可见性发生改变
     *
     * @param visibility 是否可见
     */
    void onFragmentVisibleChange(boolean visibility);

    /**
     * 用于终端某些操作时直接将结果返回到指定的{@link FragmentResult}中
     */
    Pair<Integer, Bundle> onFragmentResult();

    /**
     * 用于子Fragment获得与Activity交互的代理
     *
     * @param fragmentDelegate 交互代理
     */
    void onFragmentDelegateGrant(FragmentDelegate fragmentDelegate);

    /**
     * Passing true asks the fragment to skip its animation.
     */
    void doNotDoAnimation(boolean doNotDoAnimation);
}
