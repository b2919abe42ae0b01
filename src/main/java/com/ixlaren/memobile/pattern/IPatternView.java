/*
 * View contract giving a presenter the host Activity, a Fragment that PatternActivity reports as
 * null, and a presenter setter.
 */
package com.ixlaren.memobile.pattern;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public interface IPatternView<T> {

    /**
     * 获取BaseView的Activity实例
     */
    Activity getActivity();

    /**
     * 获取BaseView的Fragment实例，可能为null
     */
    @Nullable Fragment getFragment();

    /**
     * 设置Presenter
     */
    void setPresenter(T presenter);
}
