/*
 * Shows one editing screen for a single enterprise setting and sends the result back through a
 * CallbackInterface. initData reads the setting id, title and current content from the arguments
 * and fills one Section with either a checkable list of size ranges, for the scope setting, or a
 * single editable input row. Tapping a scope row rebuilds the list with that row checked. Both the
 * left bar button and the back key run callBackEdit, which reads the checked title or the typed
 * text and validates phone and mail input. Only after that does it pop the fragment and invoke the
 * callback.
 */
package com.ixlaren.memobile.fragment.address.addressbook.enterprisesetting.input;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IFragmentBackHandler;
import com.ixlaren.memobile.fragment.address.addressbook.enterprisesetting.EnterpriseIdEnum;
import com.ixlaren.memobile.fragment.address.common.view.NaviInputView;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.KeyBoardUtils;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.listview.pulltorefresh.CallbackInterface;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseUpdateMessageFragment extends TouchNotPassFragment implements IFragmentBackHandler {
    /**
     * Setting id from the "id" argument. initData uses it to choose scope mode or input mode, and
     * callBackEdit uses it to choose the validator.
     */
    private String mId;
    /**
     * Receiver of the final value. While it is null, callBackEdit does nothing, so neither back
     * nor the bar button leaves the screen.
     */
    private CallbackInterface mCallBack;
    public static final String INTENT_CONTENT = "intent_content";
    NaviInputView mNaviInputView;
    /**
     * The single input row. It stays null in scope mode, and callBackEdit relies on that null to
     * tell the two modes apart.
     */
    private AddressItemBean mInputItemBean;
    private Section mContentSection;
    /**
     * Id of the only section. The Section, the input row and the lookup in callBackEdit must all
     * use this same value.
     */
    String sectionId = "section_table";

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected View initRootView() {
        mNaviInputView = new NaviInputView(getActivity());
        return mNaviInputView;
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(getActivity());

    }

    @Override
    protected void initListener() {
        mNaviInputView.getNavigationBar().setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                if (location == NavigationBar.Location.LEFT_FIRST) {
                    callBackEdit();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The arguments must hold "id": with no bundle or no id, a call below throws a
        // NullPointerException.
        Bundle mBundle = getArguments();
        mId = mBundle.getString("id");
        String titleId = mBundle.getString("title");
        String content = mBundle.getString(INTENT_CONTENT);
        TopBarBuilder.buildLeftArrowText(mNaviInputView.getNavigationBar(), getContext(), getContext().getString(R.string.back));
        TopBarBuilder.buildCenterTextTitle(mNaviInputView.getNavigationBar(), getContext(), titleId);
        List<AddressItemBean> dataMaps;
        mContentSection = new Section(sectionId);

        if (mId.equals(EnterpriseIdEnum.SCOPE.toString())) {
            mContentSection.setShowSection(false);
            // The list opens with the passed-in range checked, or FIFTY if it matches none.
            dataMaps = getScopeListData(scopeIdForContent(content));
        } else {
            // Input mode: one editable row with the passed content preset and the keyboard opened.
            mContentSection.setShowSection(true);
            mInputItemBean = new AddressItemBean();
            mInputItemBean.setViewType(IItemView.ViewTypeEnum.INPUT_VIEW.value());
            mInputItemBean.setSection(sectionId);
            mInputItemBean.getEidtSettings().setEdittextCanEdit(true);
            mInputItemBean.getEidtSettings().setEditContent(content);
            mInputItemBean.getEidtSettings().setOpenKeybord(true);
            dataMaps = new ArrayList<>();
            dataMaps.add(mInputItemBean);
        }
        mContentSection.setDataMaps(dataMaps);
        mNaviInputView.getRecycleView().updateSection(mContentSection);
    }

    /**
     * In scope mode the value sent back is the checked row's title, not its id, or "" when no row
     * is checked. In scope mode the callback runs before popBackStack, while in input mode the pop
     * comes first.
     */
    public void callBackEdit() {
        if (mCallBack != null) {
            if (mInputItemBean == null) {
                // Scope list: the selected entry is the one showing the check image
                String conent = "";
                Section section = mNaviInputView.getRecycleView().getSectionAdapterHelper().getSection(sectionId);
                List<AddressItemBean> mDataList = section.getDataMaps();
                for (AddressItemBean itemBean : mDataList) {
                    int rightSelectImg = itemBean.getRightFistImgeSettings().getRightFirstImgResId();
                    if (rightSelectImg != 0) {
                        conent = itemBean.getTitle();
                        break;
                    }
                }
                mCallBack.onCallback(conent);
                mDelegate.popBackStack();
                return;
            }
            // Looks the row up again in the adapter by its section and id, and reads the edit
            // content from the item returned.
            AddressItemBean newInputBean = mNaviInputView.getRecycleView().getSectionAdapterHelper().getItem(mInputItemBean.getSection(), mInputItemBean.getId());
            String content = newInputBean.getEidtSettings().getEditContent();
            // Only PHONE and MAIL are validated; any other id is accepted as typed.
            boolean match = true;
            if (mId.equals(EnterpriseIdEnum.PHONE.toString())) {
                match = StringUtils.isPhoneNumber(content);
            }
            if (mId.equals(EnterpriseIdEnum.MAIL.toString())) {
                match = StringUtils.isEmail(content);
            }
            // On a match, the keyboard is closed, the fragment is popped and the text is sent. On
            // a mismatch, a format-error toast shows and the screen stays open for correction.
            if (match) {
                KeyBoardUtils.closeKeybord(getActivity());
                mDelegate.popBackStack();
                mCallBack.onCallback(newInputBean.getEidtSettings().getEditContent());
            } else {
                ToastUtils.showShort(getString(R.string.format_error));
            }
        }
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public boolean onBackPressed() {
        // Always consumes the back key, so leaving happens only through popBackStack inside
        // callBackEdit.
        callBackEdit();
        return true;
    }

    /**
     * Rebuilds the whole scope list with the tapped row's id as the selection, so afterwards only
     * the tapped row carries the check image.
     */
    IItemView.onItemClick onItemListener = new IItemView.onItemClick() {
        @Override
        public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {
            List<AddressItemBean> dataList = getScopeListData(bean.getId());
            mContentSection.setDataMaps(dataList);
            mNaviInputView.getRecycleView().updateSection(mContentSection);
        }
    };

    /**
     * Returns five rows: a spacer of SECTION view type, then the four ranges in enum order, each
     * with its id, title and the shared click listener. Only the row whose id equals selectid gets
     * ic_poi_selected, so an empty selectid checks none. selectid must not be null, because equals
     * is called on it.
     */
    public List<AddressItemBean> getScopeListData(String selectid) {
        List<AddressItemBean> scopeList = new ArrayList<>();

        AddressItemBean maginTopItem = new AddressItemBean();
        maginTopItem.setViewType(IItemView.ViewTypeEnum.SECTION.value());
        scopeList.add(maginTopItem);

        AddressItemBean fiftyItem = new AddressItemBean();
        fiftyItem.setOnItemListener(onItemListener);
        fiftyItem.setId(EnterpriseInputIdEnum.FIFTY.toString());
        fiftyItem.setTitle(getString(R.string.fifty_below));
        if (selectid.equals(EnterpriseInputIdEnum.FIFTY.toString())) {
            fiftyItem.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_poi_selected);
        }
        scopeList.add(fiftyItem);

        AddressItemBean fiftyToHundredItem = new AddressItemBean();
        fiftyToHundredItem.setTitle(getString(R.string.fifty_to_hundred));
        fiftyToHundredItem.setId(EnterpriseInputIdEnum.FIFTY_TO_HUNDRED.toString());
        fiftyToHundredItem.setOnItemListener(onItemListener);
        if (selectid.equals(EnterpriseInputIdEnum.FIFTY_TO_HUNDRED.toString())) {
            fiftyToHundredItem.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_poi_selected);
        }
        scopeList.add(fiftyToHundredItem);

        AddressItemBean overHundredItem = new AddressItemBean();
        overHundredItem.setOnItemListener(onItemListener);
        overHundredItem.setId(EnterpriseInputIdEnum.OVER_HUNDRED.toString());
        overHundredItem.setTitle(getString(R.string.over_hundred));
        if (selectid.equals(EnterpriseInputIdEnum.OVER_HUNDRED.toString())) {
            overHundredItem.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_poi_selected);
        }
        scopeList.add(overHundredItem);

        AddressItemBean hundredToThousandItem = new AddressItemBean();
        hundredToThousandItem.setOnItemListener(onItemListener);
        hundredToThousandItem.setId(EnterpriseInputIdEnum.FIVE_HUNDRED_TO_THOUSAND.toString());
        hundredToThousandItem.setTitle(getString(R.string.five_hundred_to_thousand));
        if (selectid.equals(EnterpriseInputIdEnum.FIVE_HUNDRED_TO_THOUSAND.toString())) {
            hundredToThousandItem.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_poi_selected);
        }
        scopeList.add(hundredToThousandItem);

        return scopeList;
    }

    /**
     * Builds an unchecked list and matches content against each row's id or title. For example,
     * content equal to the text of R.string.over_hundred matches the OVER_HUNDRED row, so a title
     * returned earlier by callBackEdit reopens with that same row checked. Rows without an id are
     * skipped, and null content never matches.
     */
    private String scopeIdForContent(String content) {
        for (AddressItemBean item : getScopeListData("")) {
            if (item.getId() != null && (item.getId().equals(content)
                    || (item.getTitle() != null && item.getTitle().equals(content)))) {
                return item.getId();
            }
        }
        return EnterpriseInputIdEnum.FIFTY.toString();
    }

    public void setCallBack(CallbackInterface mCallBack) {
        this.mCallBack = mCallBack;
    }
}
