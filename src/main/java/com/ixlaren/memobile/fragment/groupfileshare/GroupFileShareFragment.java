/*
 * Shows the file list of one group chat and lets the user upload, open, forward or delete files.
 * The work is handed to GroupFileSharePresenter, and results come back through the view callbacks.
 * The group id and name arrive in the arguments bundle built by toSelf and are read in initData,
 * which also starts the first fetch. A single lazily created CustomDialog in mDialog is reused for
 * loading, progress and busy messages, so each show method either builds it or updates its text.
 * State that must survive between callbacks lives in fields: mSelectedFile links the long-press
 * menu to the forward result, and mDownLoadPos links a preview tap to the download-success
 * callback.
 */
package com.ixlaren.memobile.fragment.groupfileshare;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.ixlaren.addressBook.response.GroupFileInfo;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.address.transfer.TransferSelectMemberMainActivity;
import com.ixlaren.memobile.activity.chat.bean.SimpleTarget;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.dialog.DialogManager;
import com.ixlaren.memobile.filepicker.activity.FilePickerActivity;
import com.ixlaren.memobile.filepicker.activity.FilePickerManager;
import com.ixlaren.memobile.fragment.address.bean.SelectBean;
import com.ixlaren.memobile.fragment.groupfileshare.adapter.GroupFileShareAdapter;
import com.ixlaren.memobile.fragment.groupfileshare.bean.GroupFile;
import com.ixlaren.memobile.manager.FileOpenManager;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.memrefreshrecyclerview.MEMRecyclerViewManager;
import com.ixlaren.memobile.view.refreshrecyclerview.DefaultDecoration;
import com.ixlaren.memobile.view.refreshrecyclerview.SuperRefreshRecyclerView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarBean;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 群文件分享
 */
public class GroupFileShareFragment extends TouchNotPassFragment<GroupFileShareContract.IGroupFileSharePresenter> implements GroupFileShareContract.IGroupFileShareView, GroupFileShareAdapter.OnPreviewFileListener {

    /**
     * The view-binding class fills these view fields from the root layout and sets them back to
     * null on unbind.
     */
    @BindView(R.id.mTopBar)
    NavigationBar mTopBar;
    @BindView(R.id.mRV)
    SuperRefreshRecyclerView mRV;

    /**
     * Replaced by a new adapter on each non-empty showfiles call; showDownLoadSuccess relies on it
     * already existing.
     */
    private GroupFileShareAdapter mAdapter;

    @BindView(R.id.mEmptyView)
    RelativeLayout mEmptyView;

    private static final int REQUEST_SHARE_FILE = 174;

    //加载框
    private CustomDialog mDialog;
    //群id
    private String mChatId = "";
    //群名字
    private String mChatName = "";

    //选中的待转发的文件
    private GroupFile mSelectedFile;
    //Id
    public static final String CHAT_ID = "chat_id";
    public static final String CHAT_NAME = "chat_name";
    /**
     * The result from the member picker is handled only when the result code is RESPONSE_SELECT.
     */
    protected static final int FORWARD_USER_REQUEST_CODE = 1007;

    //当前点击下载的item的位置
    private int mDownLoadPos;

    /**
     * Creates a new instance of this fragment rather than using this one. It passes the group id
     * and name as arguments and pushes the fragment on the back stack through FragmentAssistant
     * with the default animation.
     */
    public void toSelf(FragmentActivity fromSFragment, int outID, String groupId, String groupName) {
        Bundle mBundle = new Bundle();
        mBundle.putString(CHAT_ID, groupId);
        mBundle.putString(CHAT_NAME, groupName);
        FragmentAssistant.get().builder().addBackStack(true).defaultAnimation().toFragment(new GroupFileShareFragment()).bundle(mBundle).start(fromSFragment);
    }

    @Override
    protected GroupFileShareContract.IGroupFileSharePresenter initPresenter() {
        return new GroupFileSharePresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.groupfileshare);
    }

    /**
     * Sets the centre title, the left back arrow, and a right-hand image that serves as the upload
     * button.
     */
    @Override
    protected void initViews() {
        // The padding is read from a string resource as a float and applied to the right-hand
        // icon.
        float padding = ResourcesUtil.getResourcesFloat(context, R.string.navigationbarbean_arrowtext_padding);

        //设置上导航栏
        TopBarBuilder.buildCenterTextTitle(mTopBar, getContext(), getString(R.string.group_file_share));

        TopBarBuilder.buildLeftArrowText(mTopBar, getContext(), getString(R.string.back));

        //设置右图标为上传功能
        mTopBar.setContent(NavigationBar.Location.RIGHT_FIRST, NavigationBar.Style.STYLE_ONLYIMAGE, new NavigationBarBean
                ("", 0.0f, null, R.drawable.view_chatinputbar_more_unselected, 0.0f, padding, null, null));

    }

    @Override
    protected void initListener() {
        // The left button pops this fragment. The right button opens the file picker, whose chosen
        // paths return in onActivityResult under FilePickerActivity.FILE_REQUEST_CODE.
        mTopBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                switch (location) {
                    case LEFT_FIRST:
                        //结束当前页面
                        mDelegate.popBackStack();
                        break;
                    case RIGHT_FIRST:
                        //上传文件
                        FilePickerManager.get().start(GroupFileShareFragment.this, 9);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The loading dialog stays up until showfiles dismisses it.
        showLoading();
        //获取群组的id
        Bundle mBundle = getArguments();
        // Expects the keys written by toSelf; Bundle.getString returns null for a missing key,
        // which would leave mChatId null.
        String id = mBundle.getString(CHAT_ID);
        mChatId = id;
        mChatName = mBundle.getString(CHAT_NAME);
        //获取群文件
        getIPresenter().getGroupFiles(mChatId);

    }

    /**
     * 显示加载框
     */
    private void showLoading() {
        // mDialog is built on first use and then reused with new text. The public show methods
        // follow the same pattern and also stop the dialog from closing on an outside touch.
        if (mDialog == null) {
            mDialog = DialogManager.buildLoadingDialog(getContext(), getString(R.string.loadding));
        } else {
            DialogManager.setLoadingDialogTips(mDialog, getString(R.string.loadding));
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }


    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean b) {

    }

    //---------------覆写View---------------

    /**
     * 展示文件
     */
    @Override
    public void showfiles(final List<GroupFile> files) {
        // Dismisses the dialog before branching, so the spinner hides for both empty and non-empty
        // results.
        dismissLoading();
        if (files.size() > 0) {
            mRV.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.INVISIBLE);

            // A new adapter and a new long-press listener are built on every call, and both
            // capture this files list; filePos indexes into it.
            mAdapter = new GroupFileShareAdapter(getContext(), files);
            mAdapter.setOnPreviewFileListener(this);

            DefaultDecoration defultDecoration = new DefaultDecoration(context, DefaultDecoration.Orientation.HORIZONTAL, R.drawable.divider_superrecyclerview_defalut);

            // A long press opens a dialog listing transfer and then delete. Positions 0 and 1 in
            // onItemClick match the order in which the two items are added.
            space.sye.z.library.adapter.RefreshRecyclerViewAdapter.OnItemLongClickListener itemLongClickListener = new space.sye.z.library.adapter.RefreshRecyclerViewAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongCLick(RecyclerView.ViewHolder holder, final int filePos) {

                    //长按弹出Dialog
                    List<String> mStrings = new ArrayList<>();
                    mStrings.add(getString(R.string.transfer));
                    mStrings.add(getString(R.string.delete));

                    ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(getContext(), R.layout.item_lv_customdialog, mStrings);

                    final CustomDialog dialog = new CustomDialog(getContext(), true, true, false, null, false, null, false, null);

                    ListView mLv = new ListView(getContext());
                    mLv.setAdapter(mAdapter);

                    mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            //选中的群文件
                            mSelectedFile = files.get(filePos);
                            // mSelectedFile is set before either choice because forwarding reads
                            // it later in onActivityResult, after the member picker returns.
                            if (position == 0) {
                                //转发
                                selectForwardTarget();
                            } else if (position == 1) {
                                //删除

                                //显示loading框
                                showLoading(getString(R.string.is_deleting));

                                //删除群文件
                                getIPresenter().deleteFile(mSelectedFile);
                            }
                            dialog.dismiss();
                        }
                    });

                    dialog.setBodyView(mLv);
                    dialog.show();


                    return false;
                }
            };

            //初始化适配器
            MEMRecyclerViewManager.with(mAdapter, new LinearLayoutManager(getContext())).setMode(space.sye.z.library.manager.RecyclerMode.NONE).addItemDecoration(defultDecoration).setOnItemLongClickListener(itemLongClickListener).into(mRV, getActivity());

        } else {
            // With no files, the list is hidden and the empty view shown; mAdapter is not replaced
            // and keeps any earlier adapter.
            mRV.setVisibility(View.INVISIBLE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Opens the member picker; the chosen users and departments return in onActivityResult under
     * FORWARD_USER_REQUEST_CODE.
     */
    public void selectForwardTarget() {
        //选择转发对象
        Intent intent = new Intent(getContext(), TransferSelectMemberMainActivity.class);
        startActivityForResult(intent, FORWARD_USER_REQUEST_CODE);

    }

    @Override
    public void refreshFiles() {
        // Asks the presenter to fetch again; the results come back through showfiles, which
        // rebuilds the adapter.
        getIPresenter().getGroupFiles(mChatId);
    }

    @Override
    public void showDownLoadProgress(String progress) {
        // The progress text is appended to the downloading label, so a progress of "40%" shows
        // that label followed by 40%.
        if (mDialog == null) {
            mDialog = DialogManager.buildLoadingDialog(getContext(), getString(R.string.is_downloading) + progress);
            mDialog.getDialog().setCanceledOnTouchOutside(false);
        } else {
            DialogManager.setLoadingDialogTips(mDialog, getString(R.string.is_downloading) + progress);
            mDialog.getDialog().setCanceledOnTouchOutside(false);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 打开下载完成的文件
     */
    @Override
    public void showDownLoadSuccess(File filePath) {
        // mDownLoadPos holds the position from the most recent onFilePreview, so the row marked as
        // downloaded is the last one tapped.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        //当前点击item设为下载完成状态
        mAdapter.setItemDownloadSuccess(mDownLoadPos);
        FileOpenManager.get().openFile(getActivity(), filePath);
    }

    @Override
    public void showUpLoadProgress(String progress) {
        if (mDialog == null) {
            mDialog = DialogManager.buildLoadingDialog(getContext(), getString(R.string.is_uploading) + progress);
            mDialog.getDialog().setCanceledOnTouchOutside(false);
        } else {
            DialogManager.setLoadingDialogTips(mDialog, getString(R.string.is_uploading) + progress);
            mDialog.getDialog().setCanceledOnTouchOutside(false);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void showUpLoadSuccess() {
        // Fetches the list again after an upload so the new file appears.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        //刷新数据
        getIPresenter().getGroupFiles(mChatId);
        ToastUtils.showShort("上传成功");
    }

    @Override
    public void toastMessage(String msg) {
        ToastUtils.showShort(msg);
    }


    @Override
    public void showLoading(String msg) {
        // Used with the deleting and forwarding messages; builds or reuses mDialog as in the other
        // show methods.
        if (mDialog == null) {
            mDialog = DialogManager.buildLoadingDialog(getContext(), msg);
            mDialog.getDialog().setCanceledOnTouchOutside(false);
        } else {
            DialogManager.setLoadingDialogTips(mDialog, msg);
            mDialog.getDialog().setCanceledOnTouchOutside(false);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void showForwardSuccess(GroupFile groupFile) {
        // Both forward outcomes dismiss the dialog that onActivityResult showed after starting the
        // forward.
        toastMessage(getString(R.string.forward_success));
        //取消提示框
        dismissLoading();
    }

    @Override
    public void showForwardFailed(GroupFile groupFile, String errorDesc) {
        toastMessage(errorDesc);

        dismissLoading();
    }

    /**
     * The adapter calls this when a file is tapped. The position is stored before the presenter
     * starts, so showDownLoadSuccess can mark the right row.
     */
    @Override
    public void onFilePreview(GroupFileInfo groupFile, View v, int pos) {
        //记录当前点击的位置
        mDownLoadPos = pos;
        getIPresenter().previewFile(groupFile, v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each path returned in the "data" extra gets its own presenter upload call, all to the
        // same group.
        if (requestCode == FilePickerActivity.FILE_REQUEST_CODE && resultCode == FilePickerActivity.FILE_RESULT_CODE && data != null) {
            //从activity返回的data
            ArrayList<String> filePaths = data.getStringArrayListExtra("data");
            if (filePaths.size() > 0) {
                for (String path : filePaths) {
                    getIPresenter().uploadFile(mChatId, mChatName, path);
                }
            }
        } else if (requestCode == FORWARD_USER_REQUEST_CODE && resultCode == TransferSelectMemberMainActivity.RESPONSE_SELECT) {
            //从转发页面返回
            Bundle mBundle = data.getExtras();
            // The picker returns two serializable lists, under "section_user" and
            // "section_department". Users become USER targets and departments become GROUP
            // targets, and a list that is absent is skipped.
            List<SelectBean> userList = (List<SelectBean>) mBundle.getSerializable("section_user");
            List<SelectBean> groupList = (List<SelectBean>) mBundle.getSerializable("section_department");

            //待转发的对象
            List<SimpleTarget> sessionTargets = new ArrayList<>();
            if (userList != null) {
                for (SelectBean user : userList) {
                    SimpleTarget sessionTarget = new SimpleTarget(user.getId(), user.getTitle(), ChatType.USER);
                    sessionTargets.add(sessionTarget);
                }
            }

            if (groupList != null) {
                for (SelectBean group : groupList) {
                    SimpleTarget sessionTarget = new SimpleTarget(group.getId(), group.getTitle(), ChatType.GROUP);
                    sessionTargets.add(sessionTarget);
                }
            }

            //进行转发
            getIPresenter().forward(mSelectedFile, sessionTargets);
            // The dialog is shown after the forward request; showForwardSuccess or
            // showForwardFailed dismisses it.
            showLoading(getString(R.string.is_forwarding));
        }
    }
}
