/*
 * Storage-space screen that creates its SpaceManagementPresenter and asks it to clean the cache
 * and recompute space when data initialization runs. The presenter then calls back showLoading,
 * renderSpaceView and showError on this fragment.
 */
package com.ixlaren.memobile.fragment.spacemanagement;

import android.view.View;

import com.ixlaren.memobile.base.BaseFragment;
import com.ixlaren.memobile.fragment.spacemanagement.bean.SpaceHolder;

/**
 * 描述：存储空间Fragment
 */

public class SpaceManagementFragment extends BaseFragment<SpaceManagementContract.IPresenter> implements SpaceManagementContract.IView {
    @Override
    protected SpaceManagementContract.IPresenter initPresenter() {
        return new SpaceManagementPresenter(this);
    }

    @Override
    protected View initRootView() {
        return null;
    }

    @Override
    protected void initViews() {
        initTopBar();
    }

    public void initTopBar() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Cleaning runs before measuring, so the figures passed back reflect storage after the
        // clear.
        getIPresenter().cleanAndCalculateSpace();
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void renderSpaceView(SpaceHolder spaceHolder) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }
}
