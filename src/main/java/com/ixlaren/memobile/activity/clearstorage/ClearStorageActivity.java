/*
 * Lists chat spaces from the presenter, lets the user select some, and sends the selection to the
 * presenter for clearing. It keeps a "releasable space" total and the select-all and delete
 * controls in step with the adapter's list. initData disables both controls and asks for top bar
 * and list data; the presenter answers with initTopBar and initClearStorageList, which builds the
 * adapter. Confirming the delete dialog calls requestClearStorage, and the presenter then drives
 * showDialog, dismissDialog, refreshClearStorageList and showErrorDialog. One loading dialog and
 * one delayed close runnable are shared by these callbacks and onDestroy.
 */
package com.ixlaren.memobile.activity.clearstorage;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.clearstorage.adapter.ClearStorageAdapter;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.dialog.DialogManager;
import com.ixlaren.memobile.fragment.spacemanagement.bean.ChatSpace;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.file.FileUtils;
import com.ixlaren.memobile.view.memrefreshrecyclerview.MEMRecyclerViewManager;
import com.ixlaren.memobile.view.memrefreshrecyclerview.MEMRefreshRecyclerView;
import com.ixlaren.memobile.view.refreshrecyclerview.DefaultDecoration;
import com.ixlaren.memobile.view.refreshrecyclerview.layoutmanager.SmoothScrollLinearLayoutManager;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;

import java.util.List;
import java.util.Locale;

public class ClearStorageActivity extends BaseActivity<ClearStorageContract.IClearStoragePresenter>
        implements ClearStorageContract.IClearStorageView {

    private NavigationBar mNBarNavigation;

    private TextView mTVAllSelect;

    private TextView mTVClearStorageSize;

    private ImageView mIVDelete;

    private MEMRefreshRecyclerView mRVClearStorage;

    /**
     * 加载条
     */
    private CustomDialog mDialog;

    /**
     * Posted on the root view by showErrorDialog to close the dialog after 2000 ms. It is null
     * when nothing is pending and is removed whenever the dialog is dismissed or the activity is
     * destroyed.
     */
    private Runnable mShowErrorRunnable;

    /**
     * Created in initClearStorageList once the list arrives and null before that, which is why
     * initData disables the controls that use it.
     */
    private ClearStorageAdapter mAdapter;

    /**
     * Resource pattern read in initData; calculateClearStorageSize fills its argument with a size
     * text such as "0B".
     */
    private String mReleasableSpace;

    @Override
    protected void onDestroy() {
        // The pending close and the dialog are dropped before super.onDestroy, then the presenter
        // has SpaceManager clear its cache on this thread.
        if (mShowErrorRunnable != null) {
            getRootView().removeCallbacks(mShowErrorRunnable);
            mShowErrorRunnable = null;
        }
        dismissDialog();
        super.onDestroy();
        getIPresenter().requestClearCacheOfClearStorage();
    }

    @Override
    protected ClearStorageContract.IClearStoragePresenter initPresenter() {
        return new ClearStoragePresenter(this);
    }

    @Override
    protected boolean applyLevelStyle() {
        return true;
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_clear_storage);
    }

    @Override
    protected void initViews() {
        mNBarNavigation = (NavigationBar) getViewById(R.id.nBar_navigation);

        mTVAllSelect = (TextView) getViewById(R.id.tv_all_select);
        mTVClearStorageSize = (TextView) getViewById(R.id.tv_clear_storage_size);
        mIVDelete = (ImageView) getViewById(R.id.iv_delete);

        mRVClearStorage = (MEMRefreshRecyclerView) getViewById(R.id.rv_clear_storage);
    }

    @Override
    protected void initListener() {
        mNBarNavigation.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                switch (location) {
                    case LEFT_FIRST: {
                        finish();
                        break;
                    }
                }
            }
        });
        mTVAllSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the header's own state and applies it to every row; with 3 rows and the
                // header unselected, all 3 become selected and one full notify redraws them.
                boolean allSelected = !mTVAllSelect.isSelected();
                mTVAllSelect.setSelected(allSelected);
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    if (allSelected) {
                        mAdapter.selected(i);
                    } else {
                        mAdapter.unselected(i);
                    }
                }
                mAdapter.notifyDataSetChange();
            }
        });

        // Greys the icon while pressed and restores it on up or cancel. Only ACTION_UP opens the
        // confirmation, even if the finger is lifted off the icon, and returning true consumes
        // every event.
        mIVDelete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mIVDelete.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        break;
                    case MotionEvent.ACTION_UP:
                        mIVDelete.clearColorFilter();
                        showTipsDialog();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mIVDelete.clearColorFilter();
                        break;
                }
                return true;
            }
        });
    }

    private void showTipsDialog() {
        CustomDialog dialog = new CustomDialog(mContext, true, true, true, "提示",
                true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read when confirm is clicked, not when the dialog opens, so an
                // empty selection sends an empty list.
                List<ChatSpace> selectedList = mAdapter.getSelectedList();
                getIPresenter().requestClearStorage(selectedList);
            }
        }, true, null);
        dialog.setBodyText("是否确认清除所选聊天中的所有缓存？");
        dialog.setTitleLineVisible(View.GONE);
        dialog.setTitleSize(18);
        dialog.show();
    }

    @Override
    public void showDialog(String text) {
        // Only one loading dialog exists at a time: the first call builds and shows it, and later
        // calls only change its text.
        if (mDialog == null) {
            mDialog = DialogManager.buildLoadingDialog(mContext, text);
            mDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Resetting the field here makes the next showDialog build a new dialog, and
                    // dropping the runnable keeps an old timer from closing it.
                    mDialog = null;
                    if (mShowErrorRunnable != null) {
                        getRootView().removeCallbacks(mShowErrorRunnable);
                        mShowErrorRunnable = null;
                    }
                }
            });
            mDialog.show();
        } else {
            DialogManager.setLoadingDialogTips(mDialog, text);
        }
    }

    @Override
    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void showErrorDialog(String error) {
        // The error text goes into the loading dialog, reusing it if open. Any earlier timer is
        // replaced, so errors at 0 ms and 1500 ms close the dialog at 3500 ms.
        showDialog(error);
        if (mShowErrorRunnable != null) {
            getRootView().removeCallbacks(mShowErrorRunnable);
        }
        mShowErrorRunnable = new Runnable() {
            @Override
            public void run() {
                mShowErrorRunnable = null;
                dismissDialog();
            }
        };
        getRootView().postDelayed(mShowErrorRunnable, 2000);
    }

    @Override
    public void refreshClearStorageList() {
        List<ChatSpace> selectedList = mAdapter.getSelectedList();
        List<ChatSpace> chatSpaceList = mAdapter.getList();
        // removeAll compares with equals; the total is then recomputed from the spaces that
        // remain.
        chatSpaceList.removeAll(selectedList);

        mAdapter.notifyDataSetChange();
        calculateClearStorageSize();

        // The header is reset to unselected, and both controls are disabled when no chat space
        // remains, as before the first load.
        mTVAllSelect.setSelected(false);
        boolean enable = chatSpaceList.size() > 0;
        mTVAllSelect.setEnabled(enable);
        mIVDelete.setEnabled(enable);
    }

    @Override
    protected void initData() {
        mReleasableSpace = ResourcesUtil.getResourcesString(mContext, R.string.releasable_space);
        mTVAllSelect.setEnabled(false);
        mIVDelete.setEnabled(false);
        getIPresenter().requestTopBarInitData();
        getIPresenter().requestClearStorageList();
    }

    @Override
    public void initTopBar() {
        TopBarBuilder.buildLeftArrowTextById(mNBarNavigation, mContext, R.string.back);
        TopBarBuilder.buildCenterTextTitleById(mNBarNavigation, mContext, R.string.clear_storage_space);
    }

    @Override
    public void initClearStorageList(List<ChatSpace> chatSpaceList) {
        mAdapter = new ClearStorageAdapter(mContext, chatSpaceList);
        DefaultDecoration decoration = new DefaultDecoration(mContext, DefaultDecoration.Orientation.HORIZONTAL, R.drawable.divider_superrecyclerview_defalut);
        SmoothScrollLinearLayoutManager linearLayoutManager = new SmoothScrollLinearLayoutManager(mContext);
        linearLayoutManager.setSpeed(0.3f);

        //设置列表的动画
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Without change animations, notifyItemChanged does not cross-fade a row each time its
        // selection is toggled.
        itemAnimator.setSupportsChangeAnimations(false);
        MEMRecyclerViewManager
                .with(mAdapter, linearLayoutManager)
                .addItemDecoration(decoration)
                .setItemAnimator(itemAnimator)
                .setOnItemClickListener(new space.sye.z.library.adapter.RefreshRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                        // Toggles one row, redraws only that row, then sets the header from
                        // isAllSelected, so selecting the last row by hand also marks select-all.
                        boolean selected = mAdapter.isSelected(position);
                        if (selected) {
                            mAdapter.unselected(position);
                        } else {
                            mAdapter.selected(position);
                        }
                        mAdapter.notifyItemChanged(position);
                        selected = mAdapter.isAllSelected();
                        mTVAllSelect.setSelected(selected);
                    }
                })
                .into(mRVClearStorage, mContext);

        calculateClearStorageSize();

        // Controls disabled in initData are enabled only for a non-empty list.
        if (chatSpaceList.size() > 0) {
            mTVAllSelect.setEnabled(true);
            mIVDelete.setEnabled(true);
        }
    }

    /**
     * Shows the total of every chat space still listed, not only the selected ones; a null or
     * empty list shows "0B".
     */
    private void calculateClearStorageSize() {
        List<ChatSpace> list = mAdapter.getList();
        if (list == null || list.size() == 0) {
            mTVClearStorageSize.setText(String.format(Locale.getDefault(), mReleasableSpace, "0B"));
        } else {
            // Summed as a long: spaces of 1024 and 2048 bytes give 3072 before
            // FileUtils.convertFileSize formats it.
            long totalSize = 0;
            for (ChatSpace chatSpace : list) {
                totalSize += chatSpace.getTotalLength();
            }
            String formatSize = FileUtils.convertFileSize(totalSize);
            mTVClearStorageSize.setText(String.format(Locale.getDefault(), mReleasableSpace, formatSize));
        }
    }
}
