package com.ixlaren.memobile.base;

import android.os.Bundle;
import android.view.View;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;

/**
 * A full-screen fragment laid over another one (through the fragment assistant): its root view
 * takes every touch, so taps on its empty parts never reach the fragment underneath.
 */
public abstract class TouchNotPassFragment<P extends IBasePresenter> extends BaseFragment<P> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setClickable(true);
        view.setOnTouchListener((v, event) -> true);
        super.onViewCreated(view, savedInstanceState);
    }
}
