/*
 * Wraps a GalleryRecycleView and its GalleryAdapter in a LinearLayout, so callers can manage the
 * horizontal list without touching either. initUI builds the adapter over an empty list, turns
 * scrolling on, and adds the list view so that it fills this layout. The other methods forward to
 * the adapter or the list view. Data changes such as addItem or setDatas go through the adapter,
 * and its refresh lets the list view detect growth and scroll to the new last item.
 */
package com.ixlaren.memobile.view.horizontalrecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixlaren.memobile.view.item.AddressItemBean;

import java.util.ArrayList;
import java.util.List;

public class HorizontalGalleryView extends LinearLayout {
    GalleryRecycleView mGalleryRecycleView;

    GalleryAdapter mAdapter;

    private Context context;

    public HorizontalGalleryView(Context context) {
        super(context);
        initUI(context);
    }

    public HorizontalGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);

    }

    private void initUI(Context context) {
        this.context = context;
        List<AddressItemBean> mDatas = new ArrayList<>();
        mAdapter = new GalleryAdapter(context, mDatas);

        mGalleryRecycleView = new GalleryRecycleView(context);
        // Enables first-child reporting and the automatic scroll after additions; setCanScroll can
        // turn it off later.
        mGalleryRecycleView.setCanScroll(true);
        mGalleryRecycleView.setAdapter(mAdapter);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(mGalleryRecycleView, layoutParams);

    }

    public void setOnItemViewClickback(GalleryAdapter.onItemClickListener OnItemViewClickback) {
        mAdapter.setOnItemClickLitener(OnItemViewClickback);
    }

    /**
     * 控制删除的item
     * @param isdelete 删除
     */
    public void setClickDelete(boolean isdelete) {
        mAdapter.setClickDelate(isdelete);
    }

    public void setCanScroll(boolean isCanScroll) {
        mGalleryRecycleView.setCanScroll(isCanScroll);
    }

    public void setMarginRight(int width) {
        mGalleryRecycleView.setMarginRight(width);
    }

    public void addItem(AddressItemBean bean) {

        mAdapter.addItem(bean);
    }

    public void clean(){

    }

    public void removeItem(AddressItemBean bean) {

        mAdapter.removeItem(bean);

    }

    public void removeItem(int index) {
        mAdapter.removeItem(index);
    }

    public void setDatas(List<AddressItemBean> listMap) {

        mAdapter.setDatas(listMap);
    }

    public List<AddressItemBean> getDatas() {
        // This is the adapter's own list, not a copy.
        return mAdapter.getDatas();
    }

    public int getItemCount() {
        return mAdapter.getItemCount();
    }

    /**
     * 是否可以编辑已经选择的
     * @param intentSelectedCanEdit
     */
    public void setIntentSelectedCanEdit(boolean intentSelectedCanEdit) {
        mAdapter.setIntentSelectedCanEdit(intentSelectedCanEdit);
    }
    /**
     * Registers entries that keep their place on click when editing of pre-selected entries is
     * off.
     */
    public void initSelectDatas(List<AddressItemBean> datas) {
        mAdapter.initSelectDatas(datas);
    }
}
