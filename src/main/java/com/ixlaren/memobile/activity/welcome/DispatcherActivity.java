/*
 * Shows nothing on screen of its own. It reads the notification's "id", "messageType" and nested
 * "extras" bundle from the launching intent, and from each later intent sent to the running
 * instance, and passes them to DispatcherPresenter.dispatch. The presenter answers through
 * toLaunch, toHome or toChat, and each of these finishes the activity. toHome and toChat first
 * start HomeActivity when ActivityManager tracks none.
 */
package com.ixlaren.memobile.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.pattern.ActivityManager;

/**
 * Target of the message notifications: shows nothing itself, hands the chat to open to
 * DispatcherPresenter and closes.
 */
public class DispatcherActivity extends BaseActivity<DispatcherPresenter> implements DispatcherPresenter.IDispatcherView {

    @Override
    protected DispatcherPresenter initPresenter() {
        return new DispatcherPresenter(this);
    }

    @Override
    protected View initRootView() {
        return new FrameLayout(this);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        dispatch(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest notification instead of the one that first
        // created the activity.
        setIntent(intent);
        dispatch(intent);
    }

    private void dispatch(Intent intent) {
        // A null intent, missing extras or missing keys all become nulls. With someone logged in,
        // the presenter then finds no stored chat and goes home.
        Bundle bundle = intent == null ? null : intent.getExtras();
        String id = bundle == null ? null : bundle.getString("id");
        String messageType = bundle == null ? null : bundle.getString("messageType");
        Bundle extras = bundle == null ? null : bundle.getBundle("extras");
        getIPresenter().dispatch(id, messageType, extras);
    }

    @Override
    public void toLaunch() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        // Clearing the task leaves the welcome screen alone in a fresh task, so back cannot return
        // to an older screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finishActivity();
    }

    @Override
    public void toHome() {
        ensureHome();
        finishActivity();
    }

    @Override
    public void toChat(RecentContactsBean recent) {
        ensureHome();
        // The chat starts after home, so it sits on top of home in the task.
        DispatcherPresenter.openChat(this, recent);
        finishActivity();
    }

    /**
     * Home opens first when the app was not on it, so back from the chat lands on home.
     */
    private void ensureHome() {
        if (ActivityManager.get().indexOfActivity(HomeActivity.class) < 0) {
            Intent home = new Intent(this, HomeActivity.class);
            startActivity(home);
        }
    }
}
