/*
 * Builds the chat settings screen as a vertical list of rows and sends the clear-history action
 * through the presenter. initViews sets up the top bar and calls initItems. initItems fills a list
 * of AddressItemBean entries and turns each one into a ContentItemView, added to mLayoutContent in
 * list order. The two switch rows write straight to SettingStatus when toggled. The clear row's
 * click opens a confirm dialog whose button calls the presenter, which then drives showLoading,
 * hideLoading, showError and showClearAllChatRecordsSuccess. loadingDialog is kept between the
 * show and hide calls.
 */
package com.ixlaren.memobile.fragment.chat;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.dialog.DialogManager;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.button.IOSSwitchButton;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.ContentItemView;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天设置
 */
public class ChatFragment extends TouchNotPassFragment<ChatContract.IChatPresenter> implements ChatContract.IChatView, IItemView.onItemClick {

    /**
     * Top bar that holds the title and back button; initListener attaches its click listener.
     */
    @BindView(R.id.mTopBar)
    NavigationBar mTopBar;

    /**
     * Container to which initItems appends the header text and every row, in the order they are
     * built.
     */
    @BindView(R.id.mLayoutContent)
    LinearLayout mLayoutContent;

    /**
     * Loading dialog shown by showLoading. hideLoading dismisses it and sets it back to null, so
     * the next showLoading builds a new one.
     */
    private CustomDialog loadingDialog;

    @Override
    protected ChatContract.IChatPresenter initPresenter() {
        // Each fragment instance gets its own presenter, which keeps this view to call back into.
        return new ChatPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_chat);
    }

    @Override
    protected void initViews() {

        TopBarBuilder.buildCenterTextTitle(mTopBar, getContext(), getString(R.string.chat));
        TopBarBuilder.buildLeftArrowText(mTopBar, getContext(), getString(R.string.back));

        // Rows are built here by appending to mLayoutContent. Nothing removes existing children,
        // so calling initItems a second time would add a second copy of every row.
        initItems();

    }

    private void initItems() {


        List<AddressItemBean> beans = new ArrayList<>();

        //播放
        AddressItemBean addressItemBean = new AddressItemBean();
        addressItemBean.setTitle(getString(R.string.play_for_telephone_receiver));
        addressItemBean.setId(ChatOnClickId.PLAY_FOR_TELEPHONE_RECEIVER.toString());
        addressItemBean.setShowRightCheckbox(true);
        // The switch starts from the stored earphone-mode flag, and each toggle writes the new
        // state back at once, with no separate save step.
        addressItemBean.setRightCheckBoxSelect(SettingStatus.get().isEarphoneModeOpen());
        addressItemBean.setOnRightCheckBoxListener(new IOSSwitchButton.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean state) {
                SettingStatus.get().setEarphoneModeOpen(state);
            }
        });
        beans.add(addressItemBean);



        //回车发送
        AddressItemBean enterIten = new AddressItemBean();
        enterIten.setTitle(getString(R.string.enter_to_send));
        enterIten.setId(ChatOnClickId.ENTER_TO_SEND.toString());
        enterIten.setShowRightCheckbox(true);
        // Same pattern as the row above: the initial state comes from SettingStatus and each
        // toggle is written straight back.
        enterIten.setRightCheckBoxSelect(SettingStatus.get().isEnterTriggerMessageModeOpen());
        enterIten.setOnRightCheckBoxListener(new IOSSwitchButton.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean state) {
                /*
                修改回车触发消息发送状态
                 */
                SettingStatus.get().setEnterTriggerMessageMode(state);
            }
        });
        beans.add(enterIten);





        //清除聊天记录
        AddressItemBean cleanItem= new AddressItemBean();
        // The id is the enum constant's string. Both the layout loop below and onItemClick find
        // this row by comparing against that same string. This row shows no switch, and its clicks
        // go to this fragment's onItemClick.
        cleanItem.setId(ChatOnClickId.CLAER_CHAT_HISTORY.toString());
        cleanItem.setOnItemListener(this);
        cleanItem.setTitle(getString(R.string.clear_chat_history));
        beans.add(cleanItem);

        //初始化ui
        for (AddressItemBean bean : beans) {
            //聊天记录标题
            if(bean.getId().equals(ChatOnClickId.CLAER_CHAT_HISTORY.toString())){
                TextView textView = new TextView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(0, DensityUtil.dip2pxInt(context, 10), 0, DensityUtil.dip2pxInt(context, 10));
                textView.setLayoutParams(layoutParams);
                textView.setPadding(DensityUtil.dip2pxInt(context, 10), 0,DensityUtil.dip2pxInt(context, 10), 0);
                textView.setText(getString(R.string.chat_recorder));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextColor(Color.parseColor("#30000000"));
                mLayoutContent.addView(textView);
            }
            ContentItemView addressItemView = new ContentItemView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The enter-to-send and clear rows get a 2 px top margin so they sit close under the
            // row above. Any other row, here only the first, gets a 20 dp gap instead.
            if(bean.getId().equals(ChatOnClickId.ENTER_TO_SEND.toString())||bean.getId().equals(ChatOnClickId.CLAER_CHAT_HISTORY.toString())){
                layoutParams.setMargins(0, 2, 0, 0);

            }else{
                layoutParams.setMargins(0, DensityUtil.dip2pxInt(context, 20), 0, 0);
            }
            addressItemView.setLayoutParams(layoutParams);
            addressItemView.initData(bean);
            mLayoutContent.addView(addressItemView);
        }
    }

    @Override
    protected void initListener() {

        mTopBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup view, NavigationBar.Location location) {
                // Only the left back button is handled; it pops this fragment off the stack. Any
                // other location does nothing.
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
    public void onItemClick(IItemView.ClickTypeEnum click, AddressItemBean bean) {
        // The bean id picks the action. Only the clear-history row is acted on, so clicks from
        // rows with other ids are ignored.
        if(ChatOnClickId.CLAER_CHAT_HISTORY.toString().equals(bean.getId())){
            //清除聊天记录
            showConfirmToClean();
        }
    }

    /**
     * 显示对话框
     */
    private void showConfirmToClean(){
        // Clearing starts only after the user confirms. The presenter then shows the loading
        // dialog and reports the result back to this view.
        CustomDialog dialog = new CustomDialog(context, true, true, true, "提示", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getIPresenter().clearAllChatRecords();
            }
        }, true, null);
        dialog.setTitleSize(17);
        dialog.setTitleLineVisible(View.GONE);
        dialog.setBodyText("确定要清空本地所有聊天记录？");
        dialog.show();
    }





    @Override
    public void showLoading() {
        // A new loading dialog is built only when none exists or the current one is not showing,
        // so repeated calls while it is visible do not stack dialogs.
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

            // The field is set to null even when the dialog was already dismissed, so showLoading
            // always starts from a fresh dialog.
            loadingDialog = null;
        }

    }



    @Override
    public void showError(String message) {
        // Receives the already-resolved failure text from the presenter and shows it as a short
        // toast.
        ToastUtils.showShort(message);

    }

    @Override
    public void showClearAllChatRecordsSuccess() {
        ToastUtils.showShort(getContext(),R.string.clear_chat_records_success);
    }
}
