/*
 * Lets the user pick one member of a group and hands that choice back to the calling screen.
 * initData reads the group id, name and system-group flag from the launching intent. It passes
 * them to a GroupMemberListFragment opened in the AT click mode and registers a selection
 * callback. A picked member comes back as extras "id" and "title" under result code
 * SELECT_RESPONSE_CODE. Backing out ends with RESULT_CANCELED or with no result set here.
 */
package com.ixlaren.memobile.activity.address.atperson;

import android.app.Activity;
import android.content.Intent;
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

@Deprecated
public class AtPersonActivity extends BaseActivity<IAtPersonPresenter> implements IAtPersonView {

    @BindView(R.id.navigationBar)
    public NavigationBar mNBarNavigation;

    /**
     * Result code sent with a picked member in place of RESULT_OK, so callers must compare the
     * result against this value.
     */
    public static final int SELECT_RESPONSE_CODE = 1001;

    /**
     * Intent extra keys read in initData; a caller must put the group id, name and system flag
     * under these keys.
     */
    public static String GROUP_ID = "groupId";

    public static String GROUP_NAME = "groupName";

    public static String IS_SYSTEM_GROUP = "isSystemId";

    @Override
    protected IAtPersonPresenter initPresenter() {
        return new AtPersonPersenter(this);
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
        // Only the LEFT_FIRST slot reacts, by hiding the keyboard and closing with
        // RESULT_CANCELED; taps at other locations are ignored.
        mNBarNavigation.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                if(location== NavigationBar.Location.LEFT_FIRST){
                    KeyBoardUtils.closeKeybord(AtPersonActivity.this);
                    setResult(Activity.RESULT_CANCELED);
                    finishActivity();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The bar is hidden here, so the listener set in initListener only acts if something shows
        // the bar again.
        mNBarNavigation.setVisibility(View.GONE);
        // A missing flag reads as false, and a missing group id or name as null; either is passed
        // on unchanged to the fragment.
        boolean isSystemGroup = getIntent().getBooleanExtra(IS_SYSTEM_GROUP, false);
        String groupId = getIntent().getStringExtra(GROUP_ID);
        String groupName = getIntent().getStringExtra(GROUP_NAME);
        GroupMemberListFragment selectMemberFragment = new GroupMemberListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(GroupMemberListFragment.AT_ALL_MEMBERS, true);
        bundle.putBoolean(GroupMemberListFragment.IS_SYSTEM_GROUP, isSystemGroup);
        bundle.putString(GroupMemberListFragment.GROUP_ID, groupId);
        bundle.putString(GroupMemberListFragment.GROUP_NAME, groupName);
        // The click mode travels under the plain key "intent_type", so the fragment must read that
        // same literal.
        bundle.putInt("intent_type", MemberClickToEnum.AT.value());
        selectMemberFragment.setOnSelectCallBack(new IGroupMember.ISelectedCallback() {
            @Override
            public void onItemSelect(IGroupMember.IController controller, AddressItemBean itemBean) {
                // Picking member "u42" with title "Ann" returns extras id "u42" and title "Ann"
                // under result code 1001.
                KeyBoardUtils.closeKeybord(AtPersonActivity.this);
                Intent newResultIntent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putString("id", itemBean.getId());
                mBundle.putString("title", itemBean.getTitle());
                newResultIntent.putExtras(mBundle);
                setResult(SELECT_RESPONSE_CODE, newResultIntent);
                finishActivity();
            }

            @Override
            public void backPress() {
                // Leaves without calling setResult, so the caller gets whatever result was set
                // before, by default RESULT_CANCELED.
                KeyBoardUtils.closeKeybord(AtPersonActivity.this);
                finishActivity();
            }
        });
        // Shows the fragment with a back-stack entry and the default animation, handing it the
        // bundle built above.
        FragmentAssistant.get()
                .builder()
                .addBackStack(true)
                .defaultAnimation()
                .toFragment(selectMemberFragment)
                .bundle(bundle)
                .start(this);
    }


    /**
     * Does not call super, so a system back press closes the screen with RESULT_CANCELED instead
     * of popping the fragment added to the back stack.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finishActivity();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
