/*
 * Screen for typing one position name, used both to create a role and to rename one. initData
 * reads the id, title and INTENT_IS_UPDATE arguments and passes id and title to the presenter,
 * which calls back into updateListView with a single input row. It then sets the bar title and a
 * text save button. Tapping save reads the first input row, blocks an empty value with a toast,
 * and calls updatePostion or addPostion according to mIsUpdate. On success responseSucess runs the
 * optional callback and pops the back stack.
 */
package com.ixlaren.memobile.fragment.address.addressbook.postionmanger.edit;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.fragment.address.common.view.NaviInputView;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.listview.pulltorefresh.CallbackInterface;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarBean;

import java.util.List;

public class PostionEditFragment extends TouchNotPassFragment<IPostionEditPresenter> implements IPostionEditView {

    /**
     * Argument key for the update flag. A missing key reads as false, which means create mode.
     */
    public static String INTENT_IS_UPDATE = "intent_isupdate";
    NaviInputView mNaviInputView;
    /**
     * Optional callback run after a successful save. It is set with setCallBack, and when it is
     * null nothing is notified.
     */
    private CallbackInterface mCallBack;
    boolean mIsUpdate = false;
    @Override
    protected IPostionEditPresenter initPresenter() {
        return new PostionEditPresenter(this);
    }

    @Override
    protected View initRootView() {
        mNaviInputView = new NaviInputView(getActivity());
        return mNaviInputView;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListener() {

        mNaviInputView.getNavigationBar().setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup viewGroup, NavigationBar.Location location) {
                if (location == NavigationBar.Location.LEFT_FIRST) {
                    // The back arrow leaves without saving.
                    mDelegate.popBackStack();
                } else if (location == NavigationBar.Location.RIGHT_FIRST) {
                    // If no input row is found the value stays empty and is rejected below.
                    String word = "";
                    List<AddressItemBean> mDataArrayList = mNaviInputView.getRecycleView().getSectionAdapterHelper().getDataArrayList();
                    for (AddressItemBean itemBean : mDataArrayList) {
                        // Only the first INPUT_VIEW row is read, and the loop stops there.
                        if (itemBean.getViewType() == IItemView.ViewTypeEnum.INPUT_VIEW.value()) {
                            word = itemBean.getEidtSettings().getEditContent();
                            break;
                        }
                    }
                    // An empty name ends here with a prompt toast, so the presenter is never
                    // called.
                    if (StringUtils.isEmpty(word)) {
                        ToastUtils.showShort(getString(R.string.please_input_postion));
                        return;
                    }
                    if (mIsUpdate){
                        getIPresenter().updatePostion(word);
                    }else {
                        getIPresenter().addPostion(word);
                    }
                }

            }
        });
    }


    @Override
    protected void initData() {
        // The fragment must be created with arguments, since getString is called on the Bundle
        // without a null check.
        Bundle mBundle = getArguments();
        String mId = mBundle.getString("id");
        String title = mBundle.getString("title");
        // Bundle.getBoolean returns false when the key is absent, so create mode is the default.
        mIsUpdate = mBundle.getBoolean(INTENT_IS_UPDATE);
        getIPresenter().initData(mId, title);
        int titleResId = R.string.addpostion;
        // The centre title is edit-position in update mode and add-position otherwise.
        if (mIsUpdate){
            titleResId = R.string.edit_postion;
        }
        TopBarBuilder.buildLeftArrowText(mNaviInputView.getNavigationBar(), getContext(), getContext().getString(R.string.back));
        TopBarBuilder.buildCenterTextTitleById(mNaviInputView.getNavigationBar(), getActivity(), titleResId);
        String rightText = ResourcesUtil.getResourcesString(getContext(), R.string.save);
        NavigationBarBean navigationBarBean = new NavigationBarBean(rightText, 14.0f, null, 0, 0.0f, 14.0f, null, null);
        mNaviInputView.getNavigationBar().setContent(NavigationBar.Location.RIGHT_FIRST, NavigationBar.Style.STYLE_ONLYTEXT, navigationBarBean);

    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void showToast(String str) {

        ToastUtils.showShort(str);
    }

    @Override
    public void responseSucess() {
        // The callback runs before the pop, so the screen that opened this one can refresh while
        // the edit screen closes.
        if (mCallBack != null) {
            mCallBack.onCallback();
        }
        mDelegate.popBackStack();
    }


    public void setCallBack(CallbackInterface callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void updateListView(Section section, boolean b) {
        // Old rows are cleared before the new section is added, so a repeated call does not
        // duplicate the input row. The boolean parameter is not used.
        mNaviInputView.getRecycleView().clean();
        mNaviInputView.getRecycleView().updateSection(section);
    }
}
