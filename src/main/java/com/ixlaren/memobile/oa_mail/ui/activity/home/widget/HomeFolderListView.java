/*
 * Frame view wrapping a SpecialRecyclerView of the user's folders, shown as a popup under an
 * anchor view. Every constructor chains to the three-argument one, which sets the background, adds
 * the list and wires up the HomeFolderListAdapter. The public list methods only delegate to that
 * adapter. showAsPopWindow builds a new PopupWindow on each call and keeps it in mPopupWindow
 * until dismissal clears it; dismissPopWindow reads that field.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.builder.PopupWindowBuilder;
import com.ixlaren.memobile.oa_mail.ui.activity.home.adapter.HomeFolderListAdapter;
import com.ixlaren.memobile.oa_mail.ui.activity.home.bean.homefolderlistbean.HomeFolderListBaseBean;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.refreshrecyclerview.DefaultDecoration;
import com.ixlaren.memobile.view.specialrecyclerview.SpecialRecyclerView;

import java.util.List;

/**
 * all folder list of user
 */

public class HomeFolderListView extends FrameLayout {

    //folder list adapter
    private HomeFolderListAdapter mFolderListAdapter;
    //popup window showing this view
    private PopupWindow mPopupWindow;
    //recyclerView to show all folder list
    private SpecialRecyclerView mRVFolderList;

    public HomeFolderListView(@NonNull Context context) {
        this(context, null);
    }

    public HomeFolderListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeFolderListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run before initData, since initData configures mRVFolderList, which
        // initView creates.
        setBackgroundResource(R.drawable.oa_mail_home_pop_window_bg);
        initView();
        initData();
    }

    private void initView(){
        mRVFolderList = new SpecialRecyclerView(getContext());
        FrameLayout.LayoutParams folderListParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(mRVFolderList, folderListParams);
    }

    private void initData(){
        // The adapter starts with null data; the contents arrive later through updateFolderList.
        mFolderListAdapter = new HomeFolderListAdapter(getContext(), null);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());

        // Adding 0.5 before the int cast rounds the divider thickness to the nearest whole value:
        // 1.4 becomes 1 and 1.6 becomes 2.
        int divideThick = (int) (ResourcesUtil.getResourcesDimen(getContext(), R.dimen.parting_line_thickness) + 0.5f);

        DefaultDecoration decoration = new DefaultDecoration(getContext(), DefaultDecoration.Orientation.HORIZONTAL, R.color.colorLightGray, divideThick);

        // With no item animator, updates such as updateFolder redraw rows without change
        // animations.
        mRVFolderList.setItemAnimator(null);
        mRVFolderList.setLayoutManager(manager);
        mRVFolderList.addItemDecoration(decoration);
        mRVFolderList.setAdapter(mFolderListAdapter);
    }

    public void updateFolderList(List<HomeFolderListBaseBean> folderList){
        mFolderListAdapter.updateFolderList(folderList);
    }

    public void updateFolder(HomeFolderListBaseBean bean) {
        mFolderListAdapter.updateFolder(bean);
    }

    @Nullable
    public HomeFolderListBaseBean getFolderListItem(int position) {
        return mFolderListAdapter.getFolderListItem(position);
    }

    public List<HomeFolderListBaseBean> getFolderList() {
        return mFolderListAdapter.getFolderList();
    }

    public int getFolderListItemCount() {
        return mFolderListAdapter.getItemCount();
    }

    public void setItemClickListener(SpecialRecyclerView.OnItemListener listener){
        mRVFolderList.setOnItemClickListener(listener);
    }

    /**
     * show this folder list as a drop-down popup window centered under whichView
     */
    public void showAsPopWindow(View whichView, PopupWindow.OnDismissListener listener){

        // Measuring with UNSPECIFIED size 0 lets the view report its natural size before it is
        // shown, and that size is needed to center the popup.
        int dispatchMeasureWH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(dispatchMeasureWH, dispatchMeasureWH);

        int measureWith = this.getMeasuredWidth();
        // Half the width difference centers the popup under whichView. An anchor of 300 and a
        // popup of 200 give offX 50. A wider popup of 400 gives -50 and extends equally past both
        // sides. Integer division drops odd halves, so an anchor of 301 with a popup of 200 still
        // gives 50.
        int offX = (whichView.getWidth() - measureWith) / 2;

        mPopupWindow = PopupWindowBuilder.create()
                .setBackground(new ColorDrawable(Color.TRANSPARENT))
                .setFocusable(true)
                .setTouchOutside(true)
                .setContentView(this)
                .setWH(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                .setShowAsDropDown(whichView)
                .setDismissListener(() -> {//recycle popup window
                    // Clearing the field first makes dismissPopWindow do nothing after dismissal.
                    // The listener must not be null, since it is called unconditionally.
                    mPopupWindow = null;
                    listener.onDismiss();
                })
                .show(offX, 0);
    }

    public void dismissPopWindow(){
        // Does nothing when no popup was shown or it has already been dismissed.
        if (null != mPopupWindow && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }
}
