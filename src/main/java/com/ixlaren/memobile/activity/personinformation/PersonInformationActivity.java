/*
 * Hosts a single PersonInformationFragment in a FrameLayout built in code. start puts the user id
 * into the Intent, and initData copies it into the fragment's arguments and adds the fragment
 * unless one is already attached to the frame.
 */
package com.ixlaren.memobile.activity.personinformation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.fragment.personinformation.PersonInformationFragment;

/**
 * 个人名片页面: 单独承载 {@link PersonInformationFragment}(从聊天头像、我的资料等处打开)。
 * Intent 参数 "userId" 是要显示的用户。名片页在这里返回时直接关闭页面, 发消息时直接进入聊天。
 */
public class PersonInformationActivity extends BaseActivity<IBasePresenter> {

    private FrameLayout mRootView;

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, PersonInformationActivity.class);
        intent.putExtra(PersonInformationFragment.USER_ID, userId);
        // A non-Activity context, such as the application, has no task to start into, so
        // startActivity needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected IBasePresenter initPresenter() {
        // No presenter: the screen does nothing beyond hosting the fragment.
        return null;
    }

    @Override
    protected View initRootView() {
        mRootView = new FrameLayout(this);
        // A fragment container needs a view id, both to add the fragment and to find it again.
        mRootView.setId(android.R.id.widget_frame);
        return mRootView;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // After recreation the fragment manager restores the earlier fragment itself; adding again
        // would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(mRootView.getId()) != null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(PersonInformationFragment.USER_ID, getIntent().getStringExtra(PersonInformationFragment.USER_ID));
        PersonInformationFragment fragment = new PersonInformationFragment();
        fragment.setArguments(bundle);
        // commitAllowingStateLoss does not throw if state was already saved, but the add may then
        // be lost.
        getSupportFragmentManager().beginTransaction().add(mRootView.getId(), fragment).commitAllowingStateLoss();
    }
}
