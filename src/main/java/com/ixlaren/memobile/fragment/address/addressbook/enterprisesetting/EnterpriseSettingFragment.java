/*
 * Screen for editing company details. The presenter loads the rows for pariend_id and drives this
 * fragment through its view callbacks. updateContent, updateBelongIndustry and
 * updateBelongLocation each open another screen, then write the result back into the matching row,
 * found by section id and item id. selectLogo leads through onActivityResult to the presenter's
 * uploadLogo, and uploadLogoSucess then stores the image on the logo row. Save collects every
 * row's value and calls updateEnterpriseInfo. updateCompanySucess then notifies the optional
 * caller only when the name changed, and leaves the screen.
 */
package com.ixlaren.memobile.fragment.address.addressbook.enterprisesetting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.clipimage.ClipImageActivity;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.fragment.address.addressbook.enterprisesetting.input.EnterpriseUpdateMessageFragment;
import com.ixlaren.memobile.fragment.address.common.view.NaviRecycleView;
import com.ixlaren.memobile.fragment.selectindustry.SelectIndustryFragment;
import com.ixlaren.memobile.fragment.selectlocation.SelectLocationFragment;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.listview.pulltorefresh.CallbackInterface;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarBean;
import com.ixlaren.mmbusinesslogiclayer.PathManager;
import com.ixlaren.resource.ResourceType;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.MediaBean;

import static android.app.Activity.RESULT_OK;

/**
 * 修改企业信息
 */


public class EnterpriseSettingFragment extends TouchNotPassFragment<IEnterpriseSettingPresenter> implements IEnterpriseSettingView {
    /**
     * Request code for the multi-image picker; onActivityResult uses it to tell that result apart
     * from the camera request code 222.
     */
    public final static int IMAGE_SELECT_REQUEST_CODE = 0x11;
    /**
     * Root view with the navigation bar and the sectioned list; every row lookup and update goes
     * through its recycler view.
     */
    NaviRecycleView mAddMemberView;


    @Override
    protected IEnterpriseSettingPresenter initPresenter() {
        return new EnterpriseSettingPresenter(this);
    }

    @Override
    protected View initRootView() {
        mAddMemberView = new NaviRecycleView(getActivity());
        return mAddMemberView;
    }

    @Override
    protected void initViews() {
    }

    /**
     * Optional caller listener; it receives the company id and name only when the name changed.
     */
    private CallbackInterface mCallBack;

    public void setCallBack(CallbackInterface mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    protected void initListener() {
        mAddMemberView.getNBarNavigation().setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                if (location == NavigationBar.Location.RIGHT_FIRST) {
                    // Reads the live rows from the adapter, so values already written back by the
                    // sub-screens are included.
                    List<AddressItemBean> mDataArrayList = mAddMemberView.getRecyclerView().getSectionAdapterHelper().getDataArrayList();
                    // Each field starts as an empty string and stays empty if its row is absent.
                    String logo = "";
                    String name = "";
                    String phone = "";
                    String email = "";
                    String website = "";
                    String scope = "";
                    String industry = "";
                    String locationChange = "";
                    for (int i = 0; i < mDataArrayList.size(); i++) {
                        AddressItemBean map = mDataArrayList.get(i);
                        String id = map.getId();
                        // The logo row contributes the image id kept in its right-side image
                        // settings; every other field reads the row's right-hand text.
                        if (id.equals(EnterpriseIdEnum.LOGO.toString())) {
                            logo = map.getAddressRightSecondImgSettings().getRightSecondImgUserId();
                        }
                        if (id.equals(EnterpriseIdEnum.NAME.toString())) {
                            name = map.getRightFirstText();
                        }
                        if (id.equals(EnterpriseIdEnum.PHONE.toString())) {
                            phone = map.getRightFirstText();
                        }
                        if (id.equals(EnterpriseIdEnum.MAIL.toString())) {
                            email = map.getRightFirstText();
                        }
                        if (id.equals(EnterpriseIdEnum.WEBSITE.toString())) {
                            website = map.getRightFirstText();
                        }
                        if (id.equals(EnterpriseIdEnum.SCOPE.toString())) {
                            scope = map.getRightFirstText();
                        }
                        if (id.equals(EnterpriseIdEnum.INDUSTRY.toString())) {
                            industry = map.getRightFirstText();
                        }
                        if (id.equals(EnterpriseIdEnum.LOCATION.toString())) {
                            locationChange = map.getRightFirstText();
                        }
                    }
                    getIPresenter().updateEnterpriseInfo(logo, name, phone, email, website, scope, industry, locationChange);
                } else if (location == NavigationBar.Location.LEFT_FIRST) {
                    mDelegate.popBackStack();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Sets up a centred title, a save text button in the right slot and a back arrow in the
        // left slot; initListener reacts to those two slots.
        mAddMemberView.getNBarNavigation().addCenterContent(NavigationBar.Style.STYLE_ONLYTEXT, new NavigationBarBean(ResourcesUtil.getResourcesString(getContext(), R.string.corporatesetting), 19, null, 0, 0, 0, null, null));
        int padding = DensityUtil.dip2pxInt(getActivity(), 2);
        NavigationBarBean bean = new NavigationBarBean(ResourcesUtil.getResourcesString(getContext(), R.string.save), 14, null, 0, 0, padding, null, null);
        mAddMemberView.getNBarNavigation().setContent(NavigationBar.Location.RIGHT_FIRST, NavigationBar.Style.STYLE_ONLYTEXT, bean);
        mAddMemberView.getNBarNavigation().setContent(NavigationBar.Location.LEFT_FIRST, NavigationBar.Style.STYLE_ARROWTEXT, new NavigationBarBean(getString(R.string.back), 16, null, 0, 0, padding, NavigationBarBean.Direction.LEFT, null));

        Bundle mBundle = getArguments();
        // getArguments must return a bundle here, because it is dereferenced directly. The
        // pariend_id value is the only argument passed to the presenter.
        getIPresenter().initData(mBundle.getString("pariend_id"));
    }

    @Override
    protected void lazyInitData() {


    }

    @Override
    protected void fragmentVisibleChange(boolean isVisibleToUser) {

    }


    @Override
    public void updateListView(Section section, boolean isClean) {
        // When isClean is false, the existing rows are kept and only the given section is applied.
        if (isClean) {
            mAddMemberView.getRecyclerView().clean();
        }
        mAddMemberView.getRecyclerView().updateSection(section);
    }

    @Override
    public void selectLogo() {

        // Offers a two-item choice. Index 0 takes a new photo and index 1 picks one image from the
        // local album. Both paths finish in onActivityResult.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String[] sexs = new String[]{"拍照", "本地相册"};
        builder.setSingleChoiceItems(sexs, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == 0) {
                    // The photo path lies under the user-image directory and is named with the
                    // current time in milliseconds plus .jpg, so each shot gets a new file.
                    String rootFilePath = PathManager.get().getDirByResType(ResourceType.UserImg, false);
                    String uploadPath = rootFilePath + "/" + System.currentTimeMillis() + ".jpg";
                    //调用相机
                    Bundle bundle = new Bundle();
                    // ClipImageActivity receives the target path and the take-photo flag; the
                    // resulting path is read back under the same key in onActivityResult.
                    bundle.putString(ClipImageActivity.bound_String_filePath, uploadPath);
                    bundle.putBoolean(ClipImageActivity.bound_String_takePhoto, true);
                    Intent intent = new Intent(getActivity(), ClipImageActivity.class);
                    intent.putExtras(bundle);
                    // Request code 222 must match the check in onActivityResult.
                    startActivityForResult(intent, 222);
                } else if (which == 1) {
                    //本地相册
                    me.nereo.multi_image_selector.MultiImageSelector.create().showCamera(false)
                            .count(1)
                            .start(EnterpriseSettingFragment.this, IMAGE_SELECT_REQUEST_CODE);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    @Override
    public void updateContent(String sectionId, String id, String name, String content) {
        // The keys id, title and intent_content carry the row id, its label and its current text
        // to the editing screen.
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("title", name);
        bundle.putString("intent_content", content);
        EnterpriseUpdateMessageFragment fragment = new EnterpriseUpdateMessageFragment();
        // The first callback argument becomes the row's new right-hand text. The row is looked up
        // again by section and item id when the callback fires, so it must still be in the list.
        fragment.setCallBack(new CallbackInterface() {
            @Override
            public void onCallback(Object... objects) {
                String conent = objects[0].toString();
                AddressItemBean itemBean = mAddMemberView.getRecyclerView().getSectionAdapterHelper().getItem(sectionId, id);
                itemBean.setRightFirstText(conent);
                mAddMemberView.getRecyclerView().updateItem(itemBean);
            }
        });
        // The editor is added to the back stack, so leaving it returns to this screen.
        FragmentAssistant.get().builder()
                .addBackStack(true)
                .defaultAnimation()
                .toFragment(fragment)
                .bundle(bundle)
                .start(getActivity());

    }

    @Override
    public void updateBelongIndustry(String sectionId, String id) {
        // The industry picker reports a title and content; only the content is written into the
        // row.
        SelectIndustryFragment fragment=new SelectIndustryFragment();
        fragment.setOnResultCallBackListener(new SelectIndustryFragment.OnResultCallBackListener() {
            @Override
            public void onResult(String title, String content) {
                AddressItemBean itemBean = mAddMemberView.getRecyclerView().getSectionAdapterHelper().getItem(sectionId, id);
                itemBean.setRightFirstText(content);
                mAddMemberView.getRecyclerView().updateItem(itemBean);
            }
        });
        FragmentAssistant.get().builder()
                .addBackStack(true)
                .defaultAnimation()
                .toFragment(fragment)
                .start(getActivity());
    }

    @Override
    public void updateBelongLocation(String sectionId, String id) {
        // Same flow as the industry picker, applied to the location row.
        SelectLocationFragment fragment=new SelectLocationFragment();
        fragment.setOnResultCallBackListener(new SelectLocationFragment.OnResultCallBackListener() {
            @Override
            public void onResult(String title, String content) {
                AddressItemBean itemBean = mAddMemberView.getRecyclerView().getSectionAdapterHelper().getItem(sectionId, id);
                itemBean.setRightFirstText(content);
                mAddMemberView.getRecyclerView().updateItem(itemBean);
            }
        });
        FragmentAssistant.get().builder()
                .addBackStack(true)
                .defaultAnimation()
                .toFragment(fragment)
                .start(getActivity());
    }

    @Override
    public void uploadLogoSucess(String sectionId, String itemId, String logId,String logoName) {
        // Looks up the logo row by section and item id; if the row is not found, the upload result
        // is dropped.
        AddressItemBean itemBean=mAddMemberView.getRecyclerView().getSectionAdapterHelper().getItem(sectionId,itemId);
        if(null!=itemBean){
            // Stores the uploaded image id, which save later reads as the logo value, along with
            // its name, then refreshes the row.
            itemBean.getAddressRightSecondImgSettings().setRightSecondImgUserId(logId);
            itemBean.getAddressRightSecondImgSettings().setRightSecondImgUserName(logoName);
            mAddMemberView.updateItem(itemBean);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void updateCompanySucess(String companyId, String name, boolean isChangeName) {
        // The caller is told only when the presenter reports a name change; the screen is popped
        // either way.
        if (mCallBack != null&&isChangeName) {
            mCallBack.onCallback(companyId, name);
        }
        mDelegate.popBackStack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the clipped image's path comes back as an extra. A cancelled result or a
        // null intent does nothing.
        if (requestCode == 222 && resultCode == RESULT_OK) {
            if (null != data) {
                String uploadPath = data.getStringExtra(ClipImageActivity.bound_String_filePath);
                getIPresenter().uploadLogo(uploadPath);
            }
        } else if (requestCode == IMAGE_SELECT_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    // The picker returns a list of MediaBean under select_result, and only the
                    // first path is uploaded because the picker was limited to one image. A
                    // missing or empty list throws inside the try, and that exception's message is
                    // shown as a toast instead.
                    List<MediaBean> jsons = (List<MediaBean>) data.getSerializableExtra("select_result");
                    List<String> Images = new ArrayList<>();
                    for (MediaBean json : jsons) {
                        String path = json.getPath();
                        Images.add(path);
                    }
                    getIPresenter().uploadLogo(Images.get(0));
                } catch (Exception e) {
                    ToastUtils.showShort(e.getMessage());
                }
            }
        }
    }
}
