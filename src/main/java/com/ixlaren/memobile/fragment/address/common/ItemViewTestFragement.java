/*
 * Builds a test screen from the fragment_test layout and, once data initialisation runs, opens the
 * member selector preloaded with one user and one department. initData calls test, which packs the
 * selection mode, two multi-select flags and the two preselected lists into a Bundle. test then
 * attaches a result callback and hands the selector fragment to FragmentAssistant to start on the
 * current activity with a back-stack entry and the default animation. testContentItemView shows
 * how ContentItemView rows are configured: each row gets its own AddressItemBean, filled with a
 * title, hint, images, text, an edit field or a switch, then passed to that view's initData.
 */
package com.ixlaren.memobile.fragment.address.common;

import android.os.Bundle;
import android.view.View;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentDelegate;
import com.ixlaren.memobile.base.BaseFragment;
import com.ixlaren.memobile.fragment.address.IAddressHomePresenter;
import com.ixlaren.memobile.fragment.address.bean.SelectBean;
import com.ixlaren.memobile.fragment.address.select.SelectMemberContract;
import com.ixlaren.memobile.fragment.address.select.SelectMemberFragment;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.button.IOSSwitchButton;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.ContentItemView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemViewTestFragement extends BaseFragment<IAddressHomePresenter> {

    @Override
    protected IAddressHomePresenter initPresenter() {
        // No presenter is created; none of the code shown in this fragment calls one, so the
        // screen works without it.
        return null;
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_test);
    }

    /**
     * The view, listener, lazy-data and visibility hooks are left empty, so all work here starts
     * from initData.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    protected void initData() {
        // Starts the member selector as soon as the fragment's data setup runs.
        test();
    }

    /**
     * Each block looks up one ContentItemView by id, builds a fresh AddressItemBean with every
     * setter applied, and only then passes the bean to initData, so no row shares a bean with
     * another.
     */
    private void testContentItemView() {
        ContentItemView infoItemView = (ContentItemView) getViewById(R.id.infoItemView);
        // Radius for the right-hand arrow image, computed once from 15F and reused by every row
        // that sets the ic_into arrow: info, my, notice, message, rightHead and rightPhone.
        int rigfistImageradius = DensityUtil.dip2pxInt(getActivity(), 15.0F);
        AddressItemBean infoItemViewmap = new AddressItemBean();
        infoItemViewmap.setTitle("张三");
        infoItemViewmap.setHintShow(true);
        infoItemViewmap.setHint("这是签名");
        // This head image gets both a user id and a user name, and its radius comes from 60F,
        // larger than the 25F used by the other avatar rows.
        infoItemViewmap.getHeadImgeSettings().setHeadImgUserId("zs");
        infoItemViewmap.getHeadImgeSettings().setHeadImgUserName("张三");
        int radius = DensityUtil.dip2pxInt(getActivity(), 60.0F);
        infoItemViewmap.getHeadImgeSettings().setHeadImgRadius(radius);
        infoItemViewmap.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
        infoItemViewmap.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
        int magin = DensityUtil.dip2pxInt(getContext(), 25.0F);
        infoItemViewmap.setContentLayoutMagin(magin);
        infoItemView.initData(infoItemViewmap);

        ContentItemView hintPaddingItemView = (ContentItemView) getViewById(R.id.hintPaddingItemView);
        AddressItemBean hintPaddingItemViewmap = new AddressItemBean();
        hintPaddingItemViewmap.setTitle("android 组");
        hintPaddingItemViewmap.setHint("我的部门");
        hintPaddingItemViewmap.setHintShow(true);
        hintPaddingItemViewmap.getHeadImgeSettings().setHeadImgUserId("zs");
        int hintPaddingItemViewmapradius = DensityUtil.dip2pxInt(getActivity(), 25.0F);
        // The hint left margin, from 10F, is a setting only this row uses.
        int hintPadding = DensityUtil.dip2pxInt(getActivity(), 10.0F);
        hintPaddingItemViewmap.setHintLeftMagin(hintPadding);
        hintPaddingItemViewmap.getHeadImgeSettings().setHeadImgRadius(hintPaddingItemViewmapradius);
        hintPaddingItemView.initData(hintPaddingItemViewmap);


        ContentItemView myItemView = (ContentItemView) getViewById(R.id.myItemView);
        AddressItemBean myItemMap = new AddressItemBean();
        myItemMap.setTitle("安全设置");
        // A drawable id is used for the head image instead of a user id or name, giving a fixed
        // icon.
        myItemMap.getHeadImgeSettings().setHeadImgDrawableId(R.drawable.ic_contatcs_newfriends);
        myItemMap.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
        myItemMap.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
        myItemView.initData(myItemMap);

        ContentItemView mangerItemView = (ContentItemView) getViewById(R.id.mangerItemView);
        AddressItemBean mangerItemViewMap = new AddressItemBean();
        mangerItemViewMap.setTitle("管理item");
        mangerItemViewMap.getHeadImgeSettings().setHeadImgDrawableId(R.drawable.ic_contatcs_newfriends);
        // The right-hand button text is read from string resources, unlike the literal titles in
        // the other rows.
        mangerItemViewMap.setRightFirstButtonText(getString(R.string.manger));
        mangerItemView.initData(mangerItemViewMap);

        ContentItemView editItemView = (ContentItemView) getViewById(R.id.editItemView);
        AddressItemBean editItemViewMap = new AddressItemBean();
        editItemViewMap.setTitle("输入名字");
        // Turns on the editable text field; no head or right image is set for this row.
        editItemViewMap.getEidtSettings().setShowEdittext(true);
        editItemView.initData(editItemViewMap);


        ContentItemView noticeItemView = (ContentItemView) getViewById(R.id.noticeItemView);
        AddressItemBean noticeItemMap = new AddressItemBean();
        noticeItemMap.setTitle("关于");
        noticeItemMap.getHeadImgeSettings().setHeadImgDrawableId(R.drawable.ic_contatcs_newfriends);
        noticeItemMap.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
        noticeItemMap.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
        // Adds a second left text with its own background drawable to the same icon-and-arrow
        // setup used by myItemView.
        noticeItemMap.setLeftSecondText("new");
        noticeItemMap.setLeftSecondTextbg(R.drawable.ic_noticebg);
        noticeItemView.initData(noticeItemMap);

        ContentItemView messageItemView = (ContentItemView) getViewById(R.id.messageItemView);
        AddressItemBean messageItemViewMap = new AddressItemBean();
        messageItemViewMap.setTitle("姓名");
        messageItemViewMap.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
        messageItemViewMap.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
        // The right first text carries the value for this labelled row, alongside the arrow image.
        messageItemViewMap.setRightFirstText("张三");
        messageItemView.initData(messageItemViewMap);

        ContentItemView rightHeadItemView = (ContentItemView) getViewById(R.id.rightHeadItemView);
        AddressItemBean rightHeadItemMap = new AddressItemBean();
        rightHeadItemMap.setTitle("用户头像");
        rightHeadItemMap.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
        rightHeadItemMap.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
        rightHeadItemMap.getHeadImgeSettings().setHeadImgUserName("张三");
        // The second right image gets a radius from 30F and a default user drawable; the phone row
        // repeats the same pair with its own variable.
        int rightSecondImgRadius = DensityUtil.dip2pxInt(getActivity(), 30.0F);
        rightHeadItemMap.getAddressRightSecondImgSettings().setRightSecondImgRadius(rightSecondImgRadius);
        rightHeadItemMap.getAddressRightSecondImgSettings().setRightSecondImgResId(R.drawable.ic_login_default_user);
        rightHeadItemView.initData(rightHeadItemMap);

        ContentItemView rightPhoneItemView = (ContentItemView) getViewById(R.id.rightPhoneItemView);
        AddressItemBean rightPhoneItemViewMap = new AddressItemBean();
        rightPhoneItemViewMap.setTitle("电话号码");
        rightPhoneItemViewMap.setRightFirstText("13800000000");
        rightPhoneItemViewMap.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
        rightPhoneItemViewMap.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
        rightPhoneItemViewMap.getHeadImgeSettings().setHeadImgUserName("张三");
        int rightPhoneItemViewMapImgRadius = DensityUtil.dip2pxInt(getActivity(), 30.0F);
        rightPhoneItemViewMap.getAddressRightSecondImgSettings().setRightSecondImgRadius(rightPhoneItemViewMapImgRadius);
        rightPhoneItemViewMap.getAddressRightSecondImgSettings().setRightSecondImgResId(R.drawable.ic_login_default_user);
        rightPhoneItemView.initData(rightPhoneItemViewMap);


        ContentItemView titleContentItemView = (ContentItemView) getViewById(R.id.titleContentItemView);
        AddressItemBean titleContentItemViewMap = new AddressItemBean();
        titleContentItemViewMap.setTitle("部门");
        titleContentItemViewMap.setRightFirstText("android组");
        titleContentItemView.initData(titleContentItemViewMap);

        ContentItemView musicItemView = (ContentItemView) getViewById(R.id.musicItemView);
        AddressItemBean musicItemViewMap = new AddressItemBean();
        musicItemViewMap.setTitle("声音");
        // Only the right switch is enabled here and no listener is attached, so toggling it
        // triggers nothing from this code.
        musicItemViewMap.setShowRightCheckbox(true);
        musicItemView.initData(musicItemViewMap);


        ContentItemView rightCheckboxItemView = (ContentItemView) getViewById(R.id.rightCheckboxItemView);
        AddressItemBean rightCheckboxItembean = new AddressItemBean();
        rightCheckboxItembean.setTitle("张三");
        rightCheckboxItembean.getHeadImgeSettings().setHeadImgUserName("张三");
        rightCheckboxItembean.getHeadImgeSettings().setHeadImgUserId("zs");
        rightCheckboxItembean.getHeadImgeSettings().setHeadImgUserName("张三");
        int headRadius = DensityUtil.dip2pxInt(getActivity(), 25.0F);
        rightCheckboxItembean.getHeadImgeSettings().setHeadImgRadius(headRadius);
        rightCheckboxItembean.setShowRightCheckbox(true);
        // The listener shows a short toast with the new state, for example "select ==true" when
        // the switch is turned on.
        rightCheckboxItembean.setOnRightCheckBoxListener(
                new IOSSwitchButton.OnStateChangeListener() {
                    @Override
                    public void onStateChanged(boolean isOn) {
                        ToastUtils.showShort("select ==" + isOn);
                    }
                }
        );
        rightCheckboxItemView.initData(rightCheckboxItembean);


    }


    /**
     * Opens the member selector with one user and one department preselected.
     */
    public void test() {
        // The Bundle keys are plain string literals, so renaming one here has to be matched
        // wherever the selector reads its arguments.
        Bundle bundle = new Bundle();
        // The selection mode is passed as the string form of the enum constant.
        bundle.putString("selectType", SelectMemberContract.SelectTypeEnum.GET_DEPARTMENT.toString());
        // Both users and departments are set to multi-select.
        bundle.putBoolean("select_user_is_muti", true);
        bundle.putBoolean("select_department_is_muti", true);
        List<SelectBean> selectBeen = new ArrayList<>();
        SelectBean selectBean = new SelectBean();
        selectBean.setId("9e7a4a8bedd7482883039060484f7fdd");
        selectBean.setTitle("李四");
        selectBeen.add(selectBean);
        // ArrayList implements Serializable, so the cast on the List-typed variable succeeds at
        // runtime and putSerializable can store the list.
        bundle.putSerializable("selected_user_list", (Serializable) selectBeen);


        List<SelectBean> selectedDepartmentList = new ArrayList<>();
        SelectBean selectBeansel = new SelectBean();
        selectBeansel.setTitle("示例公司");
        selectBeansel.setId("fa0823254d6011e58434ac220bcd3c54");
        selectedDepartmentList.add(selectBeansel);
        bundle.putSerializable("selected_department_list", (Serializable) selectedDepartmentList);

        SelectMemberFragment selfragment = new SelectMemberFragment();
        // The callback is set on the fragment instance before it is started, so it is in place
        // before any selection is returned.
        selfragment.setOnSelectCallBack(new SelectMemberContract.OnSelectCallBack() {
            @Override
            public void callBackSelectedList(List<SelectBean> selectBean, List<SelectBean> selectBeen,FragmentDelegate selectDelegate) {
                // The first list is counted as departments and the second as users; for example,
                // one department and two users gives the toast "部门数1 人员数=2".
                int departMentSize = selectBean.size();
                int userSize = selectBeen.size();
                ToastUtils.showShort("部门数" + departMentSize + " 人员数=" + userSize);
            }

            @Override
            public void backPress(FragmentDelegate selectDelegate) {
                // Back press pops the back stack through the supplied delegate, which pairs with
                // the back-stack entry requested at launch.
                selectDelegate.popBackStack();
            }
        });
        // The builder chain sets the back-stack flag, the animation, the target fragment and the
        // arguments, and start comes last because it launches with whatever has been set by then.
        FragmentAssistant.get().builder().addBackStack(true).defaultAnimation()
                .toFragment(selfragment)
                .bundle(bundle).start(getActivity());
    }
}
