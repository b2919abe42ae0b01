/*
 * Builds a settings page from rows made in code and routes their clicks. initItems fills a list of
 * AddressItemBean, then turns each into a ContentItemView inside mLayoutContent, and adds a
 * caption row before the chat-history item. Switch rows write straight to PermanentStatus or
 * SettingStatus. Tap rows open activities or fragments, and the chat-history row asks for
 * confirmation before calling the presenter. The presenter reports back through showLoading,
 * hideLoading, showError and the success methods, which share the single loadingDialog field.
 */
package com.ixlaren.memobile.fragment.common;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.clearstorage.ClearStorageActivity;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.activity.textsizesetting.TextSizeSettingActivity;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.dialog.DialogManager;
import com.ixlaren.memobile.fragment.chat.ChatOnClickId;
import com.ixlaren.memobile.fragment.imageandvideo.ImageAndVideoFragment;
import com.ixlaren.memobile.fragment.newmessagenotice.NewMessageNoticeOnClickId;
import com.ixlaren.memobile.fragment.trafficstats.SimpleTrafficStatsFragment;
import com.ixlaren.memobile.manager.LevelTextSizeManager;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ThemeUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.button.IOSSwitchButton;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.ContentItemView;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;

import java.util.ArrayList;
import java.util.List;

public class CommonFragment extends TouchNotPassFragment<CommonContract.ICommonPresenter>
        implements CommonContract.ICommonView, IItemView.onItemClick {
    @BindView(R.id.mTopBar)
    NavigationBar mTopBar;
    @BindView(R.id.mLayoutContent)
    LinearLayout mLayoutContent;

    /**
     * Current loading dialog. It is null until showLoading first runs and again after hideLoading,
     * which is how showLoading tells whether to build a new one.
     */
    private CustomDialog loadingDialog;

    @Override
    protected CommonContract.ICommonPresenter initPresenter() {
        // The presenter gets this fragment as its view, so its callbacks land in the show and hide
        // methods below.
        return new CommonPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_common);
    }

    @Override
    protected void initViews() {
        TopBarBuilder.buildCenterTextTitle(mTopBar, getContext(), getString(R.string.common));
        // The left arrow built here is the LEFT_FIRST location that initListener maps to popping
        // the back stack.
        TopBarBuilder.buildLeftArrowText(mTopBar, getContext(), getString(R.string.back));
        initItems();
    }

    private void initItems() {
        List<AddressItemBean> beans = new ArrayList<>();

        // Corner radius for the arrow image on the tap rows: 15dp converted to pixels once and
        // shared by all four of them.
        int rigfistImageradius = DensityUtil.dip2pxInt(context, 15f);

        AddressItemBean openChangeDirectionBean = new AddressItemBean();
        openChangeDirectionBean.setTitle(getString(R.string.open_change_direction_mode));
        openChangeDirectionBean.setId(NewMessageNoticeOnClickId.RECIEVE.toString());
        openChangeDirectionBean.setShowRightCheckbox(true);
        // The switch starts from the stored value, so the row shows the last saved choice.
        openChangeDirectionBean.setRightCheckBoxSelect(PermanentStatus.get().isOpenChangeDiretion());
        openChangeDirectionBean.setOnRightCheckBoxListener(new IOSSwitchButton.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean on) {
                // Saves the choice before asking the host activity to apply it; the cast requires
                // the host to be a BaseActivity.
                PermanentStatus.get().setOpenChangeDiretion(on);
                ((BaseActivity)getActivity()).openChangeDirection(on);
            }
        });
        beans.add(openChangeDirectionBean);

        AddressItemBean fontBean = new AddressItemBean();
        fontBean.setTitle(getString(R.string.font_size));
        fontBean.setId(CommonOnClickId.FONT_SIZE.toString());
        // Tap rows register this fragment as their item listener. Switch rows do not, so
        // onItemClick only receives tap-row ids.
        fontBean.setOnItemListener(this);
        fontBean.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
        fontBean.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
        beans.add(fontBean);


        AddressItemBean photovideoBean = new AddressItemBean();
        photovideoBean.setTitle(getString(R.string.photo_video));
        photovideoBean.setId(CommonOnClickId.PHOTO_VIDEO.toString());
        photovideoBean.setOnItemListener(this);
        photovideoBean.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
        photovideoBean.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
        beans.add(photovideoBean);

        AddressItemBean clearBean = new AddressItemBean();
        clearBean.setTitle(getString(R.string.storage_space));
        clearBean.setId(CommonOnClickId.STORAGE_SPACE.toString());
        clearBean.setOnItemListener(this);
        clearBean.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
        clearBean.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
        beans.add(clearBean);

        AddressItemBean flowBean = new AddressItemBean();
        flowBean.setTitle(getString(R.string.flow_statistics));
        flowBean.setId(CommonOnClickId.FLOW_STATISTICS.toString());
        flowBean.setOnItemListener(this);
        flowBean.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
        flowBean.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
        beans.add(flowBean);

        AddressItemBean playBean = new AddressItemBean();
        playBean.setTitle(getString(R.string.play_for_telephone_receiver));
        playBean.setId(ChatOnClickId.PLAY_FOR_TELEPHONE_RECEIVER.toString());
        playBean.setShowRightCheckbox(true);
        playBean.setRightCheckBoxSelect(SettingStatus.get().isEarphoneModeOpen());
        playBean.setOnRightCheckBoxListener(new IOSSwitchButton.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean on) {
                // Switch changes are saved at once, with no confirmation and no presenter call.
                SettingStatus.get().setEarphoneModeOpen(on);
            }
        });
        beans.add(playBean);

        AddressItemBean enterBean = new AddressItemBean();
        enterBean.setTitle(getString(R.string.enter_to_send));
        enterBean.setId(ChatOnClickId.ENTER_TO_SEND.toString());
        enterBean.setShowRightCheckbox(true);
        enterBean.setRightCheckBoxSelect(SettingStatus.get().isEnterTriggerMessageModeOpen());
        enterBean.setOnRightCheckBoxListener(new IOSSwitchButton.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean on) {
                SettingStatus.get().setEnterTriggerMessageMode(on);
            }
        });
        beans.add(enterBean);

        AddressItemBean clearChatBean = new AddressItemBean();
        // This row has neither a switch nor an arrow image. The loop also uses its id to insert
        // the caption row above it.
        clearChatBean.setId(ChatOnClickId.CLAER_CHAT_HISTORY.toString());
        clearChatBean.setOnItemListener(this);
        clearChatBean.setTitle(getString(R.string.clear_chat_history));
        beans.add(clearChatBean);

        // Text size comes from the style for the saved level and is read from the theme attribute
        // as a pixel dimension, so every row gets the same size.
        int styleRes = LevelTextSizeManager.obtainStyleByLevel(PermanentStatus.get().getTextSizeLevel());
        int textSize = (int) ThemeUtil.getThemeDimension(getContext(), styleRes, R.attr.common_widget_text_size);
        for (AddressItemBean bean : beans) {
            // Only the chat-history row gets a caption TextView before it, with 10dp top and
            // bottom margins and 10dp side padding.
            if (bean.getId().equals(ChatOnClickId.CLAER_CHAT_HISTORY.toString())) {
                TextView tv = new TextView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
                params.setMargins(0, DensityUtil.dip2pxInt(context, 10f), 0, DensityUtil.dip2pxInt(context, 10f));
                tv.setLayoutParams(params);
                tv.setPadding(DensityUtil.dip2pxInt(context, 10f), 0, DensityUtil.dip2pxInt(context, 10f), 0);
                tv.setText(getString(R.string.chat_recorder));
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setTextColor(Color.parseColor("#30000000"));
                mLayoutContent.addView(tv);
            }
            final ContentItemView itemView = new ContentItemView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            // A row that continues a group sits 2px below the row before it; any other row starts
            // a new group 20dp down. Example: font size gets 20dp and photo/video follows it at
            // 2px. Play-through-receiver gets 20dp and enter-to-send follows at 2px. The
            // chat-history row follows its caption at 2px.
            if (bean.getId().equals(CommonOnClickId.PHOTO_VIDEO.toString())
                    || bean.getId().equals(ChatOnClickId.ENTER_TO_SEND.toString())
                    || bean.getId().equals(ChatOnClickId.CLAER_CHAT_HISTORY.toString())) {
                params.setMargins(0, 2, 0, 0);
            } else {
                params.setMargins(0, DensityUtil.dip2pxInt(context, 20f), 0, 0);
            }
            itemView.setLayoutParams(params);
            // The size was read in pixels, so the unit is set to PX to stop it being scaled again.
            bean.setTitleSizeUnit(TypedValue.COMPLEX_UNIT_PX);
            bean.setTitleSize(textSize);
            bean.setRightFirstTextSizeUnit(TypedValue.COMPLEX_UNIT_PX);
            bean.setRightFirstTextSize(textSize);
            itemView.initData(bean);
            mLayoutContent.addView(itemView);

        }
    }

    @Override
    protected void initListener() {
        mTopBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                // Only the left arrow is handled; taps on other parts of the bar do nothing.
                switch (location) {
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
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {
        // Dispatch is by the bean's id string, and typeEnum is not consulted. An id that matches
        // no branch does nothing.
        if(CommonOnClickId.FLOW_STATISTICS.toString().equals(bean.getId())){
            // Traffic statistics and photo/video open as fragments added to the back stack, while
            // storage and font size start separate activities.
            FragmentAssistant.get().builder()
                    .addBackStack(true)
                    .defaultAnimation()
                    .toFragment(new SimpleTrafficStatsFragment())
                    .start(getActivity());
        }else if (CommonOnClickId.STORAGE_SPACE.toString().equals(bean.getId())){
            Intent intent = new Intent(getContext(), ClearStorageActivity.class);
            startActivity(intent);
        }else if (CommonOnClickId.FONT_SIZE.toString().equals(bean.getId())){
            Intent intent = new Intent(getContext(), TextSizeSettingActivity.class);
            startActivity(intent);
        } else if (CommonOnClickId.PHOTO_VIDEO.toString().equals(bean.getId())) {
            FragmentAssistant.get().builder()
                    .addBackStack(true)
                    .defaultAnimation()
                    .toFragment(new ImageAndVideoFragment())
                    .start(getActivity());
        } else if (ChatOnClickId.CLAER_CHAT_HISTORY.toString().equals(bean.getId())) {
            // Clearing chat history only happens after the user presses the confirm button in the
            // dialog.
            showConfirmToClean();
        }
    }

    private void showConfirmToClean() {
        CustomDialog dialog = new CustomDialog(context,
                true, true, true, "提示",
                true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm hands off to the presenter, which shows loading and later reports
                // success or an error. The other button has no listener.
                getIPresenter().clearAllChatRecords();
            }
        },
                true, null);
        dialog.setTitleSize(17);
        dialog.setTitleLineVisible(View.GONE);
        dialog.setBodyText("确定要清空本地所有聊天记录？");
        dialog.show();
    }

    @Override
    public void showLoading() {
        // A new dialog is built only when none is showing, so repeated calls do not stack dialogs.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = DialogManager.buildLoadingDialog(context,"缓存清理中…");
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // The reference is cleared even when the dialog was already dismissed, so the next
            // showLoading builds a fresh one.
            loadingDialog = null;
        }

    }

    @Override
    public void showError(String msg) {
        // Errors appear as a short toast with the text the presenter chose.
        ToastUtils.showShort(msg);
    }

    @Override
    public void showClearCacheSuccess() {
        ToastUtils.showShort(getContext(), R.string.clear_cache_success);
    }

    @Override
    public void showClearAllChatRecordsSuccess() {
        ToastUtils.showShort(getContext(), R.string.clear_chat_records_success);
    }
}
