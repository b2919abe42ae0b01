/*
 * Searches the mail address service and shows each matching user with the "position" subtitle. A
 * new query first calls the inherited cancelRequest, and mCancelable holds the pending request
 * until either callback clears it. Results come back as a single "联系人" section, or no section when
 * nothing matches. Failures are shown with their message, except cancellations.
 */
package com.ixlaren.memobile.fragment.address.search;

import android.text.TextUtils;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.api.ActionListener;
import com.ixlaren.gdmail.service.MailAddressService;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.fragment.address.mapper.transformer.AddressBeanTransformer;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.sectionview.Section;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

public class OAMailSearchPresenter extends SearchPresenter {
    private MailAddressService mAddressService;

    OAMailSearchPresenter(ISearchView view) {
        super(view);
        // Service taken from the application instance once per presenter.
        mAddressService = CoreApplication.getInstance().getJimInstance(MailAddressService.class);
    }

    @Override
    public void queryUser(String keyWord) {
        // Runs before the empty check, so clearing the box also calls cancelRequest.
        cancelRequest();
        if (TextUtils.isEmpty(keyWord)) {
            // A null list makes SearchFragment show its no-result layout.
            handleInView(iSearchView -> iSearchView.updateListView(null));
        } else {
            // Asks for 51, one above the 50 rows SearchFragment keeps, so a full 51 triggers
            // trimming and the "more keywords" hint section.
            mCancelable = mAddressService.searchUser(keyWord, 51, new ActionListener<List<User>>() {

                @Override
                public void onResponse(List<User> response) {
                    mCancelable = null;
                    ArrayList<Section> sections = new ArrayList<>();
                    List<AddressItemBean> beanList = transformUserList(response);
                    // Zero users yield an empty list, which the fragment treats like no result.
                    if (!beanList.isEmpty()) {
                        Section section = new Section(null);
                        section.setName("联系人");
                        section.setDataMaps(beanList);
                        sections.add(section);
                    }
                    handleInView(iSearchView -> iSearchView.updateListView(sections));

                }

                @Override
                public void onFailure(Throwable error) {
                    mCancelable = null;
                    //用户取消操作
                    if(!(error instanceof CancellationException)){
                        handleInView(iSearchView -> iSearchView.showSearchFail(error.getMessage()));
                    }
                }
            });
        }
    }

    /**
     * Maps each user with the inherited transformer and adds the "position" subtitle; order is
     * kept.
     */
    private List<AddressItemBean> transformUserList(List<User> users) {
        List<AddressItemBean> beanList = new ArrayList<>();
        for (User user : users) {
            AddressItemBean itemBean = mTransformer.parseUser(user);
            AddressBeanTransformer.setSubTitle("position", itemBean, user);
            beanList.add(itemBean);
        }
        return beanList;
    }

    @Override
    public void startChatting(AddressItemBean bean) {
    }
}
