package com.ixlaren.memobile.base.interfaces;

/**
 * 处理Fragment中的返回事件
 */

public interface IFragmentBackHandler {

    /**
     * 当前中对BackPressed进行了处理，
     * 返回值为true的话，底层不会再进行处理
     *
     * @return 是否被处理。
     */
    boolean onBackPressed();

}
