/*
 * Manages a list of positions (roles). It builds the add and delete bottom buttons, loads the
 * current user's roles through the model into one Section with a hidden header, and toggles a
 * delete mode that swaps each row's edit icon for an unchecked left checkbox. mEditSecton holds
 * the last section built, and changeEditeState rewrites it in place. mIsDeletPostion is the mode
 * flag read by getPostioList, searchPostion and changeEditeState. Rows go from the model callback
 * into AddressItemBean rows, with separator rows between them, then into a Section and on to
 * view.updatePostionList. A successful delete reloads the list, and every search ends with delete
 * mode switched off.
 */
package com.ixlaren.memobile.fragment.address.addressbook.postionmanger;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.utils.PrettyExceptionUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;
import com.ixlaren.oaoperation.model.OaRole;

import java.util.ArrayList;
import java.util.List;

public class PostionMangerPresenter extends BasePresenter<IPostionMangerView, IPostionMangerMode> implements IPostionMangerPresenter {

    /**
     * Last section sent to the view. It stays null until a load or search succeeds, and while it
     * is null changeEditeState does nothing.
     */
    Section mEditSecton;
    /**
     * The same id is used for every Section this presenter builds, so each load or search stands
     * in for the previous list.
     */
    String mSectionId = "section_table";
    String mTempSearchKey = "";
    /**
     * Delete-mode flag. It starts false, which is normal mode with edit icons.
     */
    boolean mIsDeletPostion = false;

    /**
     * Shared listener for the role rows. It reacts only to clicks on the right-centre image, which
     * is the edit icon shown in normal mode, and passes that row's section, id and title to the
     * view for editing. Other click types are ignored.
     */
    IItemView.onItemClick onItemListener = new IItemView.onItemClick() {
        @Override
        public void onItemClick(IItemView.ClickTypeEnum clickType, AddressItemBean bean) {
            if (clickType.equals(IItemView.ClickTypeEnum.RIGHT_SCALE_CENTER_IMG)) {
                if (getIView() != null) {
                    getIView().updateaPostion(bean.getSection(), bean.getId(), bean.getTitle());
                }
            }
        }
    };

    public PostionMangerPresenter(IPostionMangerView iView) {
        super(iView);
    }

    @Override
    protected IPostionMangerMode initModel() {
        return new PostionMangerMode();
    }

    @Override
    public void initUI() {
        List<AddressItemBean> arryList = new ArrayList<>();

        AddressItemBean addItem = new AddressItemBean();
        addItem.setTitle(ResourcesUtil.getResourcesString(R.string.addpostion));
        // Each button's id is the same localized text as its title.
        addItem.setId(ResourcesUtil.getResourcesString(R.string.addpostion));
        addItem.setOnItemListener(new IItemView.onItemClick() {
            @Override
            public void onItemClick(IItemView.ClickTypeEnum clickType, AddressItemBean bean) {
                if (getIView() != null) {
                    getIView().addPostion();
                }
            }
        });
        arryList.add(addItem);


        AddressItemBean deleteItem = new AddressItemBean();
        deleteItem.setTitle(ResourcesUtil.getResourcesString(R.string.deletepostion));
        deleteItem.setId(ResourcesUtil.getResourcesString(R.string.deletepostion));
        deleteItem.setOnItemListener(new IItemView.onItemClick() {
            @Override
            public void onItemClick(IItemView.ClickTypeEnum clickType, AddressItemBean bean) {
                // The view gets the flag before it is flipped, meaning the mode being left. A
                // first click passes false, then the flag becomes true and the rows show
                // checkboxes.
                if (getIView() != null) {
                    getIView().deletePostionClick(mIsDeletPostion);
                }
                mIsDeletPostion = !mIsDeletPostion;
                // Re-renders the rows already loaded instead of fetching again, so switching modes
                // needs no network call.
                changeEditeState();
            }
        });
        arryList.add(deleteItem);
        if (getIView() != null) {
            getIView().updateBottomButtonList(arryList);
        }
    }


    @Override
    public void getPostioList() {
        // Roles are requested for the user id held in TempStatus.
        getIModel().getRoleByUserId(TempStatus.get().getUserId(), new ActionListener<List<OaRole.Role>>() {
            @Override
            public void onResponse(List<OaRole.Role> roleList) {
                Section section = new Section(mSectionId);
                section.setShowSection(false);
                List<AddressItemBean> dataList = new ArrayList<>();
                // Separators go before every item except the first. For example, three roles give
                // role0, sep, role1, sep, role2: five entries.
                for (int i = 0; i < roleList.size(); i++) {
                    OaRole.Role roleItem = roleList.get(i);
                    AddressItemBean itemBean = new AddressItemBean();
                    itemBean.setId(roleItem.getId());
                    itemBean.setTitle(roleItem.getName());
                    // Rows built while delete mode is on come back with unchecked checkboxes and
                    // no edit icon, so a reload during deletion keeps the mode.
                    if (mIsDeletPostion) {//是删除状态
                        itemBean.setLeftCheckBoxIsChecked(false);
                        itemBean.setShowLeftCheckBox(true);
                    } else {//正常查询状态
                        itemBean.setRightCenterScaleImgResId(R.drawable.ic_user_editor);
                    }
                    itemBean.setOnItemListener(onItemListener);
                    if (i != 0){//不显示头部的分割下划线
                        AddressItemBean spliteItemBean = new AddressItemBean();
                        spliteItemBean.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
                        dataList.add(spliteItemBean);
                    }
                    dataList.add(itemBean);
                }
                section.setDataMaps(dataList);
                // Replacing the cached section means later mode toggles act on this fresh list.
                mEditSecton = section;
                if (getIView() != null) {
                    getIView().updatePostionList(mEditSecton);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // The failure becomes a toast message, and the current list and mode are left
                // unchanged.
                String msg = PrettyExceptionUtils.prettyImTips(throwable, "");
                if (getIView() != null) {
                    getIView().showToast(msg);
                }
            }
        });
    }


    @Override
    public void deletePostion(List<String> postionIdList) {
        // The model reports success as a Boolean. True reloads the list, and false shows a generic
        // operation-failed toast.
        getIModel().removeRole(postionIdList, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean aBoolean) {
                if (aBoolean) {
                    // The flag is not touched here, so the reloaded rows come back in whatever
                    // mode is active.
                    getPostioList();
                } else {
                    if (getIView() != null) {
                        getIView().showToast(ResourcesUtil.getResourcesString(R.string.operation_failed));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                String msg = PrettyExceptionUtils.prettyImTips(throwable, "");
                if (getIView() != null) {
                    getIView().showToast(msg);
                }
            }
        });
    }


    @Override
    public void searchPostion(String key) {
        mTempSearchKey = key;
        getIModel().getAllPositions(key, new ActionListener<OaRole>() {
            @Override
            public void onResponse(OaRole oaRole) {
                List<OaRole.Role> roleList = oaRole.getRoleList();
                // A null role list is treated as empty, which sends an empty section to the view.
                if (roleList == null) {
                    roleList = new ArrayList<>();
                }
                Section section = new Section(mSectionId);
                section.setShowSection(false);
                List<AddressItemBean> dataList = new ArrayList<>();
                for (int i = 0; i < roleList.size(); i++) {
                    OaRole.Role roleItem = roleList.get(i);
                    AddressItemBean itemBean = new AddressItemBean();
                    itemBean.setId(roleItem.getId());
                    itemBean.setTitle(roleItem.getName());
                    // Search rows always get the edit icon, whatever the current mode.
                    itemBean.setRightCenterScaleImgResId(R.drawable.ic_user_editor);
                    itemBean.setOnItemListener(onItemListener);
                    if (i != 0){//不显示头部的分割下划线
                        AddressItemBean spliteItemBean = new AddressItemBean();
                        spliteItemBean.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
                        dataList.add(spliteItemBean);
                    }
                    dataList.add(itemBean);
                }
                section.setDataMaps(dataList);
                mEditSecton = section;
                if (getIView() != null) {
                    getIView().updatePostionList(mEditSecton);
                    if (mIsDeletPostion) {
                        // Passing true matches the value a click sends when leaving delete mode,
                        // so the view leaves delete mode to agree with the search rows.
                        getIView().deletePostionClick(mIsDeletPostion);
                    }
                }
                // The reset happens even when no view is attached.
                mIsDeletPostion = false;
            }

            @Override
            public void onFailure(Throwable throwable) {
                String msg = PrettyExceptionUtils.prettyImTips(throwable, "");
                if (getIView() != null) {
                    getIView().showToast(msg);
                }
            }
        }, null);
    }

    @Override
    public void changeEditeState() {
        if (mEditSecton != null){
            // The same bean objects are changed and copied into a new list, which is then set back
            // on the cached section.
            List<AddressItemBean> roleList = mEditSecton.getDataMaps();
            List<AddressItemBean> newDataList = new ArrayList<>();
            for (int i = 0; i < roleList.size(); i++) {
                AddressItemBean itemBean = roleList.get(i);
                if (mIsDeletPostion) {//是删除状态
                    itemBean.setLeftCheckBoxIsChecked(false);
                    itemBean.setShowLeftCheckBox(true);
                    itemBean.setRightCenterScaleImgResId(0);
                } else {//正常查询状态
                    itemBean.setLeftCheckBoxIsChecked(false);
                    itemBean.setShowLeftCheckBox(false);
                    itemBean.setRightCenterScaleImgResId(R.drawable.ic_user_editor);
                }
                itemBean.setOnItemListener(onItemListener);
                newDataList.add(itemBean);
            }
            mEditSecton.setDataMaps(newDataList);
            if (getIView() != null) {
                getIView().updatePostionList(mEditSecton);
            }
        }
    }

}
