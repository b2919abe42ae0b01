/*
 * Builds the "my info" editing screen from the current cached user: a basic-info block, the user's
 * corporations and a contact block, each drawn as ContentItemView rows. Tapping an editable row
 * goes through onItemClick. Sex opens a choice dialog, the avatar opens a camera-or-gallery
 * chooser leading to a crop screen, and any other row opens InformationInputFragment. Saves go
 * through the presenter, which reports back via saveSucceed or saveError. After a successful save
 * the rows are redrawn and OnUpdateSuccessListener is notified.
 */
package com.ixlaren.memobile.fragment.editinfo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.clipimage.ClipImageActivity;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.dialog.DialogManager;
import com.ixlaren.memobile.fragment.editinfo.manager.EditInfoBasicEntranceManager;
import com.ixlaren.memobile.fragment.inputinfo.InformationInputFragment;
import com.ixlaren.memobile.fragment.personinformation.CorpItemView;
import com.ixlaren.memobile.fragment.personinformation.manager.PersonalCardDisplayVisitor;
import com.ixlaren.memobile.manager.LevelTextSizeManager;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.KeyBoardUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ThemeUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.ContentItemView;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.mmbusinesslogiclayer.PathManager;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;
import com.ixlaren.resource.ResourceType;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.bean.MediaBean;

/**
 * Implements IItemView.onItemClick so every editable row routes its taps back to this fragment.
 */
public class EditInfoFragment extends TouchNotPassFragment<EditInfoContract.IEditInfoPresenter>
        implements EditInfoContract.IEditInfoView, IItemView.onItemClick {
    @BindView(R.id.mTopBar)
    NavigationBar mTopBar;
    @BindView(R.id.mLayoutBasic)
    LinearLayout mLayoutBasic;

    @BindView(R.id.mCIV)
    CorpItemView mCIV;
    @BindView(R.id.mCIVBelong)
    ContentItemView mCIVBelong;
    @BindView(R.id.mLayoutContact)
    LinearLayout mLayoutContact;

    /**
     * Request code for the gallery picker; the crop screen uses a separate code, 222.
     */
    public static final int IMAGE_SELECT_REQUEST_CODE = 17;//选择图片
    /**
     * Told after any successful save; it is called without a null check, so it must be set before
     * an edit can finish.
     */
    public OnUpdateSuccessListener listener;

    public void setOnUpdateSuccessListener(OnUpdateSuccessListener listener){
        this.listener=listener;
    }

    @Override
    protected EditInfoContract.IEditInfoPresenter initPresenter() {
        return new EditInfoPresenter(EditInfoFragment.this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_editinfo);
    }

    @Override
    protected void initViews() {
        // Rows are built in page order: top bar, basic info, corporations, contacts. initBasic and
        // initContacts run again after updates.
        initTopBar();
        initBasic();
        initCorps();
        initContacts();
    }

    private void initTopBar() {
        String title = ResourcesUtil.getResourcesString(R.string.my_info);
        TopBarBuilder.buildCenterTextTitle(mTopBar, getContext(), title);
        TopBarBuilder.buildLeftArrowTextById(mTopBar, getContext(), R.string.mine);
        mTopBar.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Rebuilds the basic-info rows from the cached user; it is safe to call again because addViews
     * clears the layout first.
     */
    private void initBasic() {
        int textSizeLevel = PermanentStatus.get().getTextSizeLevel();
        int styleByLevel = LevelTextSizeManager.obtainStyleByLevel(textSizeLevel);
        // Turns the user's text size level into a theme style and reads its widget text size in
        // pixels, so rows follow the user's chosen size setting.
        int defaultTextSize = (int) ThemeUtil.getThemeDimension(getContext(), styleByLevel, R.attr.common_widget_text_size);

        // The cast requires the entrance manager to return an ArrayList.
        ArrayList<AddressItemBean> addressItemBeans = (ArrayList<AddressItemBean>) EditInfoBasicEntranceManager.get().getEntrancesList(TempStatus.get().getUser());
        for (AddressItemBean entrance : addressItemBeans) {
            //对能编辑的进行监听
            if (entrance.isItemCanEdit()) {
                entrance.setOnItemListener(this);
                entrance.setTitleSizeUnit(TypedValue.COMPLEX_UNIT_PX);
                entrance.setTitleSize(defaultTextSize);
                entrance.setRightFirstTextSizeUnit(TypedValue.COMPLEX_UNIT_PX);
                entrance.setRightFirstTextSize(defaultTextSize);
            }
        }
        addViews(mLayoutBasic, addressItemBeans);
    }

    /**
     * Skips the corporation section entirely when there is no cached user.
     */
    private void initCorps() {
        User user = TempStatus.get().getUser();
        if (user != null) {
            // Corporation data comes from the same visitor the personal card uses.
            mCIV.setCorpsData(PersonalCardDisplayVisitor.get().visitCrops(user));
            // The "belong" row is a title-only bean with no listener, so it is never editable.
            AddressItemBean bean = new AddressItemBean();
            bean.setTitle(getString(R.string.belong));

            int textSizeLevel = PermanentStatus.get().getTextSizeLevel();
            int styleByLevel = LevelTextSizeManager.obtainStyleByLevel(textSizeLevel);
            int defaultTextSize = (int) ThemeUtil.getThemeDimension(getContext(), styleByLevel, R.attr.common_widget_text_size);

            bean.setTitleSizeUnit(TypedValue.COMPLEX_UNIT_PX);
            bean.setTitleSize(defaultTextSize);
            mCIVBelong.initData(bean);
        }
    }

    /**
     * Unlike initBasic, every contact row gets the pixel text size, but only editable rows get the
     * click listener.
     */
    private void initContacts() {
        User user = TempStatus.get().getUser();
        if (user != null) {
            List<AddressItemBean> addressItemBeans = PersonalCardDisplayVisitor.get().visitSelfContacts(context, user);
            int textSizeLevel = PermanentStatus.get().getTextSizeLevel();
            int styleByLevel = LevelTextSizeManager.obtainStyleByLevel(textSizeLevel);
            int defaultTextSize = (int) ThemeUtil.getThemeDimension(getContext(), styleByLevel, R.attr.common_widget_text_size);
            for (AddressItemBean entrance : addressItemBeans) {
                if (entrance.isItemCanEdit()) {
                    entrance.setOnItemListener(this);
                }
                entrance.setTitleSizeUnit(TypedValue.COMPLEX_UNIT_PX);
                entrance.setTitleSize(defaultTextSize);
                entrance.setRightFirstTextSizeUnit(TypedValue.COMPLEX_UNIT_PX);
                entrance.setRightFirstTextSize(defaultTextSize);
            }
            addViews(mLayoutContact, addressItemBeans);
        }
    }

    /**
     * Clears the layout first so repeated calls replace the rows instead of adding duplicates.
     * Each bean becomes one full-width row.
     */
    private void addViews(ViewGroup layout, List<AddressItemBean> addressItemBeans) {
        layout.removeAllViews();
        for (AddressItemBean entrance : addressItemBeans) {
            ContentItemView itemView = new ContentItemView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Puts a 2-pixel gap above each row.
            layoutParams.setMargins(0, 2, 0, 0);
            itemView.setLayoutParams(layoutParams);
            itemView.initData(entrance);
            layout.addView(itemView);
        }
    }

    @Override
    protected void initListener() {
        mTopBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location loction) {
                // Only the left arrow is handled; it pops this fragment off the back stack.
                switch (loction) {
                    case LEFT_FIRST:
                        mDelegate.popBackStack();
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean b) {

    }

    /**
     * Picks an input-screen title from the row id. The sex and avatar rows open their own dialogs
     * and return early. Any other id falls through to InformationInputFragment, and an unmatched
     * id leaves the title empty.
     */
    @Override
    public void onItemClick(IItemView.ClickTypeEnum clickTypeEnum, AddressItemBean addressItemBean) {
        Bundle bundle = new Bundle();
        String title = "";

        if (addressItemBean.getId().equals(EditInfoBasicEntranceManager.PERSONALINFO_BASIC_ENTRANCE[3])) {
            title = getString(R.string.signature);
        } else if (addressItemBean.getId().equals(PersonalCardDisplayVisitor.CONTACTS[4])) {
            title = getString(R.string.mobile_num);
        } else if (addressItemBean.getId().equals(PersonalCardDisplayVisitor.CONTACTS[5])) {
            title = getString(R.string.telephone);
        } else if (addressItemBean.getId().equals(PersonalCardDisplayVisitor.CONTACTS[6])) {
            title = getString(R.string.email);
        } else if (addressItemBean.getId().equals(PersonalCardDisplayVisitor.CONTACTS[0])) {
            title = getString(R.string.qq);
        } else if (addressItemBean.getId().equals(PersonalCardDisplayVisitor.CONTACTS[1])) {
            title = getString(R.string.wechat);
        } else if (addressItemBean.getId().equals(PersonalCardDisplayVisitor.CONTACTS[2])) {
            title = getString(R.string.idNumber);
        } else if (addressItemBean.getId().equals(PersonalCardDisplayVisitor.CONTACTS[3])) {
            title = getString(R.string.room);
        } else if (addressItemBean.getId().equals(EditInfoBasicEntranceManager.PERSONALINFO_BASIC_ENTRANCE[2])) {
            // Sex is stored as 1 or 2 and the dialog lists the two options in that order, so the
            // index is that value minus one.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("请选择性别：");
            final String[] sex = {"男", "女"};
            // A stored sex of 2 pre-checks index 1; any value other than 1 or 2 leaves index 0
            // checked.
            int checkitem = 0;
            if (TempStatus.get().getUser().getSex() == 1)
                checkitem = 0;
            else if (TempStatus.get().getUser().getSex() == 2)
                checkitem = 1;

            builder.setSingleChoiceItems(sex, checkitem, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Turns the tapped index back into the stored code: index 1 saves 2. The
                    // presenter's result later arrives in saveSucceed or saveError.
                    getIPresenter().saveSex(which + 1);
                }
            });


            AlertDialog sexDialog = builder.create();
            sexDialog.show();

            return;
        } else if (addressItemBean.getId().equals(EditInfoBasicEntranceManager.PERSONALINFO_BASIC_ENTRANCE[0])) {

            // Avatar chooser. Option 0 opens the crop screen in take-photo mode. Option 1 opens a
            // single-image gallery picker without its camera entry, whose result arrives in
            // onActivityResult.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            final String[] sex = {"拍照", "本地相册"};
            builder.setSingleChoiceItems(sex, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (which == 0) {
                        String rootFilePath = PathManager.get().getDirByResType(ResourceType.UserImg, false);
                        // Names the target file by the current millisecond time, for example dir
                        // "/a" gives "/a/12345.jpg", so each capture gets its own file.
                        String uploadPath = rootFilePath + "/" + System.currentTimeMillis() + ".jpg";
                        Bundle head_bundle = new Bundle();
                        head_bundle.putString(ClipImageActivity.bound_String_filePath, uploadPath);
                        head_bundle.putBoolean(ClipImageActivity.bound_String_takePhoto, true);
                        Intent intent = new Intent(getActivity(), ClipImageActivity.class);
                        intent.putExtras(head_bundle);
                        // Code 222 marks the crop screen's result, which onActivityResult turns
                        // into an upload.
                        startActivityForResult(intent, 222);
                    } else if (which == 1) {
                        //修改头像,上传成功自动刷新头像
                        MultiImageSelector.create().showCamera(false).count(1).start(EditInfoFragment.this, IMAGE_SELECT_REQUEST_CODE);
                    }
                }
            });

            AlertDialog imgDialog = builder.create();
            imgDialog.show();
            return;
        }

        // The row's current right-hand text is sent as the starting content, with the id telling
        // the input screen which field it edits.
        String content = addressItemBean.getRightFirstText();
        bundle.putString("id", addressItemBean.getId());
        bundle.putString("title", title);
        bundle.putString("content", content);

        InformationInputFragment fragment = new InformationInputFragment();
        fragment.setOnUpdateSuccessListener(new InformationInputFragment.OnUpdateSuccessListener() {
            @Override
            public void updateSuccess() {
                // After the input screen saves, both editable blocks are redrawn from the cached
                // user before this screen's own listener is told.
                initBasic();
                initContacts();
                listener.updateSuccess();
            }
        });
        FragmentAssistant
                .get()
                .builder()
                .addBackStack(true)
                .defaultAnimation()
                .toFragment(fragment)
                .bundle(bundle)
                .start(getActivity());
    }

    /**
     * Shared by the sex save and the avatar upload. It closes the upload dialog whenever one is
     * showing, and on success redraws only the basic block, where sex and avatar are shown.
     */
    @Override
    public void saveSucceed(boolean isSucceed) {
        dismissDialog();
        if(isSucceed){
            ToastUtils.showShort(getString(R.string.save_success));
            KeyBoardUtils.closeKeybord(getActivity());
            initBasic();
            listener.updateSuccess();
        }else{
            ToastUtils.showShort(getString(R.string.save_fail));
        }
    }

    /**
     * The message arrives already formatted by the presenter.
     */
    @Override
    public void saveError(String msg) {
        dismissDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the crop screen, reached either straight from the camera option or after the
        // gallery picker.
        if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String avatarPath = data.getStringExtra(ClipImageActivity.bound_String_sendquality);
                String uploadPath =  data.getStringExtra(ClipImageActivity.bound_String_filePath);
                showUploadHeadLoading();
                // The path read back from the crop screen, not the one sent in, is uploaded. The
                // loading dialog stays up until saveSucceed or saveError closes it.
                getIPresenter().uploadHeadIcon(uploadPath);
            }
        } else if (requestCode == IMAGE_SELECT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                try {
                    // The picker returns its selection as a serialized list under "select_result".
                    // Only the first path is used, matching count(1).
                    List<MediaBean> files= (List<MediaBean>) data.getSerializableExtra("select_result");
                    List<String> Images=new ArrayList<>();
                    for (MediaBean file : files) {
                        String path=file.getPath();
                        file.getType();
                        Images.add(path);
                    }

                    Bundle head_bundle = new Bundle();
                    // An empty selection makes get(0) throw. The catch below then prints the trace
                    // and no crop screen opens.
                    head_bundle.putString(ClipImageActivity.bound_String_filePath, Images.get(0));
                    Intent intent = new Intent(getActivity(), ClipImageActivity.class);
                    intent.putExtras(head_bundle);
                    startActivityForResult(intent, 222);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Created on the first upload and reused afterwards.
     */
    private CustomDialog mDialog;

    /**
     * The first call builds a loading dialog that can't be dismissed by touching outside. Later
     * calls reset its text and show it again only if hidden.
     */
    private void showUploadHeadLoading(){
        if(mDialog==null){
            mDialog = DialogManager.buildLoadingDialog(getActivity(),getActivity().getString(R.string.is_uploading_headeicon));
            mDialog.getDialog().setCanceledOnTouchOutside(false);
            mDialog.show();
        }else{
            DialogManager.setLoadingDialogTips(mDialog,getActivity().getString(R.string.is_uploading_headeicon));
            if(!mDialog.isShowing()){
                mDialog.show();
            }
        }
    }
    /**
     * Safe to call when no dialog was ever created, as happens for a sex save.
     */
    private void dismissDialog(){
        if(mDialog!=null&&mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    /**
     * Told when any field has been saved, so an outer screen can refresh.
     */
    public interface OnUpdateSuccessListener{
        void updateSuccess();
    }
}
