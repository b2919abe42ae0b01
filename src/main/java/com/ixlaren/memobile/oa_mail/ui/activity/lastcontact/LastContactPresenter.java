/*
 * Loads recent mail contacts from MailService and turns them into sectioned address rows for the
 * view. On a response, each MailAddress becomes an AddressItemBean keyed by its email.
 * SortLetterHelper then splits the beans into sections, every item gets one shared click listener,
 * and separator rows are placed between neighbouring items in each section. The finished sections
 * reach the view through handleInView. A tap on an item goes back to the view as a
 * NewMailAddressBean. The model holds no data.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.lastcontact;

import android.content.Intent;

import com.ixlaren.api.ActionListener;
import com.ixlaren.gdmail.model.MailAddress;
import com.ixlaren.gdmail.service.MailService;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.fragment.address.utils.SortLetterHelper;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.bean.NewMailAddressBean;
import com.ixlaren.memobile.oa_mail.ui.base.OAMailBasePresenter;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.mmbusinesslogiclayer.http.cb.ActionDelegate;

import java.util.ArrayList;
import java.util.List;

public class LastContactPresenter extends OAMailBasePresenter<LastContactContract.ILastContactView,
        LastContactContract.ILastContactModel> implements LastContactContract.ILastContactPresenter {

    public LastContactPresenter(LastContactContract.ILastContactView iLastContactView) {
        super(iLastContactView);
    }

    /**
     * Left empty: this screen starts no activity whose result it needs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected LastContactContract.ILastContactModel initModel() {
        return new LastContactModel();
    }

    @Override
    public void getLastContacts() {
        MailService mMailService = CoreApplication.getInstance().getJimInstance(MailService.class);
        mMailService.listRecentContacts(-1, new ActionDelegate<List<MailAddress>>(new ActionListener<List<MailAddress>>() {
            @Override
            public void onResponse(List<MailAddress> mailAddresses) {
                List<AddressItemBean> entrancesDataList = new ArrayList<>();
                // Read once per response and applied to every row's head image.
                int headImgRadius = (int) ResourcesUtil.getResourcesDimen(CoreApplication.getAppContext(), R.dimen.common_head_radius);
                for (int i = 0; i < mailAddresses.size(); i++) {
                    MailAddress itemMap = mailAddresses.get(i);
                    AddressItemBean addressItemBean = new AddressItemBean();
                    // The email serves as the id, the hint and the head image user key, while the
                    // name serves as the title and the head image user name.
                    addressItemBean.setId(itemMap.getEmail());
                    addressItemBean.setTitle(itemMap.getName());
                    addressItemBean.setHintShow(true);
                    addressItemBean.setHint(itemMap.getEmail());
                    addressItemBean.getHeadImgeSettings().setHeadImgUserId(itemMap.getEmail());
                    addressItemBean.setViewType(IItemView.ViewTypeEnum.ITEM.value());
                    addressItemBean.getHeadImgeSettings().setHeadImgRadius(headImgRadius);
                    addressItemBean.getHeadImgeSettings().setHeadImgUserName(itemMap.getName());
                    entrancesDataList.add(addressItemBean);
                }
                // From here on, the work uses only the sections. The flat list is not used again.
                List<Section> sectionList = SortLetterHelper.sortSection(entrancesDataList);
                // One listener instance is shared by all items in all sections.
                final IItemView.onItemClick mOnItemListener = new IItemView.onItemClick() {
                    @Override
                    public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {
                        if (typeEnum == IItemView.ClickTypeEnum.ITEM_LONG) {
                            // 长按事件不做处理
                        } else if (typeEnum == IItemView.ClickTypeEnum.ITEM) {
                            // Builds the result from the tapped bean's title (the contact name)
                            // and its id (the email).
                            NewMailAddressBean addressBean = new NewMailAddressBean("", bean.getTitle(),
                                    bean.getId());
                            handleInView(iLastContactView -> iLastContactView.onContactItemClick(addressBean));
                        }
                    }
                };
                for (int i = 0; i < sectionList.size(); i++) {
                    Section itemSection = sectionList.get(i);
                    int size = itemSection.getDataMaps().size();
                    List<AddressItemBean> newSectionDataList = new ArrayList<>();
                    for (int j = 0; j < size; j++) {
                        AddressItemBean addressItemBean = itemSection.getDataMaps().get(j);
                        addressItemBean.setOnItemListener(mOnItemListener);
                        newSectionDataList.add(addressItemBean);
                        // Separators go only between items, never after the last one. For example,
                        // size 3 gives item, separator, item, separator, item, which is 5 entries,
                        // and size 1 gives a single item.
                        if (j != (size - 1)) {//自动分割分割布局
                            AddressItemBean spliteBean = new AddressItemBean();
                            spliteBean.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
                            newSectionDataList.add(spliteBean);
                        }
                    }
                    // The section's data is replaced with the list that now includes the
                    // separators, so the view receives both items and separator rows.
                    itemSection.setDataMaps(newSectionDataList);
                }
                handleInView(iLastContactView -> iLastContactView.showLastContacts(sectionList));
            }

            @Override
            public void onFailure(Throwable e) {
                // Failure is only logged. The view is not called, so whatever it already shows
                // stays in place.
                e.printStackTrace();
            }
        }));
    }
}
