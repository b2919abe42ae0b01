/*
 * A screen that lists recent mail contacts in sections and returns the tapped one to the caller.
 * Callers open it with startForResult. initData asks the presenter for the contacts, and the
 * presenter answers through showLastContacts with sections that are already prepared. A tap
 * reaches onContactItemClick, which sets LAST_CONTACT_RESULT_CODE with the chosen
 * NewMailAddressBean under the "data" extra and then finishes. The left navigation button finishes
 * without calling setResult.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.lastcontact;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.address.view.AddressHomeView;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.bean.NewMailAddressBean;
import com.ixlaren.memobile.oa_mail.ui.base.OAMailBaseActivity;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;

import java.util.List;

public class LastContactActivity extends OAMailBaseActivity<LastContactContract.ILastContactPresenter>
        implements LastContactContract.ILastContactView {


    /**
     * The caller matches this code in onActivityResult. A result carrying LAST_CONTACT_RESULT_CODE
     * holds the contact under the "data" extra.
     */
    public static final int LAST_CONTACT_REQUEST_CODE = 0x002dc;
    public static final int LAST_CONTACT_RESULT_CODE = 0x00246;


    private AddressHomeView mAddressView;

    public static void startForResult(Activity activity) {
        Intent intent = new Intent(activity, LastContactActivity.class);
        activity.startActivityForResult(intent, LAST_CONTACT_REQUEST_CODE);
    }

    @Override
    protected boolean applyLevelStyle() {
        return true;
    }

    @Override
    protected LastContactContract.ILastContactPresenter initPresenter() {
        return new LastContactPresenter(this);
    }

    @Override
    protected View initRootView() {
        // initViews, initListener and showLastContacts all dereference mAddressView, so this must
        // have run before they do.
        mAddressView = new AddressHomeView(getActivity());
        return mAddressView;
    }

    @Override
    protected void initViews() {
        TopBarBuilder.buildLeftArrowText(mAddressView.getNBarNavigation(), this, getString(R.string.cancel));
    }

    @Override
    protected void initListener() {

        mAddressView.getNBarNavigation().setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                // Only LEFT_FIRST is handled. Taps at any other location are ignored.
                switch (location) {
                    case LEFT_FIRST:
                        LastContactActivity.this.finishActivity();
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        getIPresenter().getLastContacts();
    }

    @Override
    public void showLastContacts(List<Section> mailAddresses) {
        // Removes the sections already shown, except the one with id section_entrances, before the
        // new ones are added.
        mAddressView.getAddressSortView().removeAllExceptById("section_entrances");
        for (int i = 0; i < mailAddresses.size(); i++) {
            Section itemSection = mailAddresses.get(i);
            // Every section gets the same position value 1, whatever its index i.
            itemSection.setPosition(1);
            mAddressView.getAddressSortView().addDatas(itemSection);
        }
        // refresh and initIndex run once, after all sections have been added.
        mAddressView.getAddressSortView().refresh();
        mAddressView.getAddressSortView().initIndex();
    }

    @Override
    public void onContactItemClick(NewMailAddressBean addressBean) {
        Intent data = new Intent();
        // The key "data" must match the key the caller reads.
        data.putExtra("data", addressBean);
        setResult(LAST_CONTACT_RESULT_CODE, data);
        finishActivity();
    }
}
