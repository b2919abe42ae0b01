/*
 * Hosts a group member list inside a common container layout. initData reads the group id, group
 * name and system-group flag from the launching intent, copies them under the fragment's own keys
 * with an info click type, and pushes a GroupMemberListFragment through FragmentAssistant. The
 * navigation bar is hidden before the push, so its left-button listener only acts while the bar is
 * visible. Leaving goes through either the fragment's back callback or onBackPressed, and both
 * finish the activity.
 */
package com.ixlaren.memobile.activity.address.groupmembers;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.fragment.address.group.memberlist.GroupMemberListFragment;
import com.ixlaren.memobile.fragment.address.group.memberlist.IGroupMember;
import com.ixlaren.memobile.fragment.address.group.memberlist.MemberClickToEnum;
import com.ixlaren.memobile.utils.KeyBoardUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;

/**
 * 群组成员
 */
@Deprecated
public class GroupMembersActivity extends BaseActivity<IGroupMembersPresenter> implements IGroupMembersView {

    /**
     * Intent extra key for the group id. initData reads it and forwards the value under
     * GroupMemberListFragment.GROUP_ID.
     */
    public static String GROUP_ID = "groupId";

    public static String GROUP_NAME = "groupName";

    /**
     * Key of a boolean extra. When the extra is absent, initData falls back to true, so the group
     * is treated as a system group.
     */
    public static String IS_SYSTEM_GROUP = "isSystemId";

    public static final int SELECT_RESPONSE_CODE = 1001;

    @BindView(value = R.id.navigationBar)
    public NavigationBar mNBarNavigation;

    @Override
    protected IGroupMembersPresenter initPresenter() {
        return new GroupMembersPersenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_common_container);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListener() {
        // Only the left-first button acts. It closes the keyboard, sets RESULT_CANCELED and
        // finishes. Taps at any other location are ignored.
        mNBarNavigation.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                if(location == NavigationBar.Location.LEFT_FIRST) {
                    KeyBoardUtils.closeKeybord(GroupMembersActivity.this);
                    GroupMembersActivity.this.setResult(RESULT_CANCELED);
                    GroupMembersActivity.this.finishActivity();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Hidden before the fragment is pushed, so the bar's listener has no effect unless the bar
        // becomes visible again.
        mNBarNavigation.setVisibility(View.GONE);
        // The default of true means a caller that omits the flag gets system-group behaviour.
        boolean isSystemGroup = getIntent().getBooleanExtra(IS_SYSTEM_GROUP, true);
        String groupId = getIntent().getStringExtra(GROUP_ID);
        String groupName = getIntent().getStringExtra(GROUP_NAME);
        GroupMemberListFragment selectMemberFragment = new GroupMemberListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(GroupMemberListFragment.IS_SYSTEM_GROUP, isSystemGroup);
        bundle.putString(GroupMemberListFragment.GROUP_ID, groupId);
        bundle.putString(GroupMemberListFragment.GROUP_NAME, groupName);
        // This "intent_type" value is the same info click type that ChatGroupSettingsActivity uses
        // when it opens the member list.
        bundle.putInt("intent_type", MemberClickToEnum.INFO.value());
        selectMemberFragment.setOnSelectCallBack(new IGroupMember.ISelectedCallback() {

            // Item selections are ignored on this screen.
            @Override
            public void onItemSelect(IGroupMember.IController controller, AddressItemBean itemBean) {

            }

            // The fragment's back request closes the keyboard and finishes, but unlike
            // onBackPressed it does not call setResult here.
            @Override
            public void backPress() {
                KeyBoardUtils.closeKeybord(GroupMembersActivity.this);
                GroupMembersActivity.this.finishActivity();
            }
        });
        // The fragment is added to the back stack with the default animation. start(this) passes
        // no request code, so no fragment result comes back to this activity.
        FragmentAssistant.get().builder()
                .addBackStack(true)
                .defaultAnimation()
                .toFragment(selectMemberFragment)
                .bundle(bundle)
                .start(this);
    }

    /**
     * Does not call super.onBackPressed. A back press here sets RESULT_CANCELED and finishes the
     * activity instead of using the platform's default back handling.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        this.finishActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
