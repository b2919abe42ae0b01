/*
 * Presenter for the edit screen. initData stores the role id and builds one section holding an
 * editable input row that opens the keyboard, filled with the title, or with a hint when the title
 * is empty. addPostion creates a role by name, and updatePostion renames the role held in mId.
 * Both report success through responseSucess and failure through a toast.
 */
package com.ixlaren.memobile.fragment.address.addressbook.postionmanger.edit;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.utils.PrettyExceptionUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.oaoperation.model.RoleInfo;

import java.util.ArrayList;
import java.util.List;

public class PostionEditPresenter extends BasePresenter<IPostionEditView, IPostionEditMode> implements IPostionEditPresenter {

    /**
     * Empty until initData runs, and updatePostion sends whatever is stored, so initData must come
     * first.
     */
    private String mId = "";
    String sectionId = "section_table";

    public PostionEditPresenter(IPostionEditView iPostionEditView) {
        super(iPostionEditView);
    }

    @Override
    protected IPostionEditMode initModel() {
        return new PostionEditMode();
    }

    @Override
    public void initData(String postionId, String title) {
        mId = postionId;
        Section mContentSection = new Section(sectionId);
        AddressItemBean mInputItemBean = new AddressItemBean();
        mContentSection.setShowSection(true);
        mInputItemBean.setViewType(IItemView.ViewTypeEnum.INPUT_VIEW.value());
        mInputItemBean.setSection(sectionId);
        mInputItemBean.getEidtSettings().setEdittextCanEdit(true);
        mInputItemBean.getEidtSettings().setEditContent(title);
        // The hint is set only when there is no title to show.
        if (StringUtils.isEmpty(title)){
            mInputItemBean.setHint(ResourcesUtil.getResourcesString(R.string.please_input_postion));
        }
        // Asks the input row to open the keyboard.
        mInputItemBean.getEidtSettings().setOpenKeybord(true);
        List<AddressItemBean> dataMaps = new ArrayList<>();
        dataMaps.add(mInputItemBean);
        mContentSection.setDataMaps(dataMaps);
        if (getIView() != null) {
            getIView().updateListView(mContentSection, true);
        }
    }

    @Override
    public void addPostion(String postion) {
        getIModel().createRole(postion, new ActionListener<RoleInfo>() {
            @Override
            public void onResponse(RoleInfo roleInfo) {
                if (getIView() != null) {
                    getIView().responseSucess();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // On failure only a toast is shown, and the screen stays open so the user can try
                // again.
                String msg = PrettyExceptionUtils.prettyImTips(throwable, "");
                if (getIView() != null) {
                    getIView().showToast(msg);
                }
            }
        });
    }

    @Override
    public void updatePostion(String postion) {
        // Renames the role whose id was stored by initData, using the text the user typed.
        getIModel().updateRole(mId, postion, new ActionListener<RoleInfo>() {
            @Override
            public void onResponse(RoleInfo roleInfo) {
                if (getIView() != null) {
                    getIView().responseSucess();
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

}
