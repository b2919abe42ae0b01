/*
 * Layout for editing a user: both constructors inflate fragment_edit_user into this LinearLayout
 * and bind its navigation bar, recycler view, info layout and delete area before returning. Most
 * methods then forward section and item work to the recycler's SectionAdapterHelper, so they rely
 * on that binding having happened.
 */
package com.ixlaren.memobile.fragment.address.addressbook.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.address.common.view.AddressRecycleView;
import com.ixlaren.memobile.view.button.ColorBackgroundButton;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

import java.util.List;

public class EditUserView extends LinearLayout {
    Context mContext;
    int mScreenHeight;
    @BindView(R.id.navigationBar)
    public NavigationBar         mNBarNavigation;
    @BindView(R.id.recycleView)
    public EditUserRecycleView mRecyclerView;
    @BindView(R.id.layoutInfo)
    LinearLayout   mInfoLayout;
    @BindView(R.id.btnDelete)
    ColorBackgroundButton mDeleteButton;
    @BindView(R.id.deleteLayout)
    RelativeLayout mDeleteLayout;

    public EditUserView(Context context) {
        super(context);
        initUI(context);
    }

    public EditUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {
        mContext = context;
        // attachToRoot true adds the inflated children straight into this view, which is what lets
        // ButterKnife.bind(this) find them by id on the next line.
        LayoutInflater.from(context).inflate(R.layout.fragment_edit_user, this, true);
        ButterKnife.bind(this);
    }

    public void initScreenHeight(int height) {
        mScreenHeight = height;
    }

    /**
     * Returns the same EditUserRecycleView as the public field, typed as its parent class.
     */
    public AddressRecycleView getRecyclerView() {
        return mRecyclerView;
    }

    public NavigationBar getNBarNavigation() {
        return mNBarNavigation;
    }

    public void removeSection(String section) {
        mRecyclerView.getSectionAdapterHelper().removeSection(section);
    }

    public void updateSection(Section section) {
        mRecyclerView.updateSection(section);
    }

    public List<AddressItemBean> getdataList() {
        // Hands back whatever list the helper returns; no copy is made in this method.
        List<AddressItemBean> list = mRecyclerView.getSectionAdapterHelper().getDataArrayList();
        return list;
    }


    public AddressItemBean getItem(String section,String key) {
      AddressItemBean itemMap= mRecyclerView.getSectionAdapterHelper().getItem(section,key);
      return itemMap;
    }

    public void updateItem(AddressItemBean itemMap) {
       // The section key is read from the item itself, so each item must carry the section it
       // belongs to; a null item throws here.
       mRecyclerView.getSectionAdapterHelper().updateItem(itemMap.getSection(),itemMap);

    }

    /**
     * false uses GONE rather than INVISIBLE, so the hidden delete area takes no space in the
     * layout.
     */
    public void setDeleteButtonVisable(boolean isVisable){
        if(isVisable){
            mDeleteLayout.setVisibility(VISIBLE);
        }
        else{
            mDeleteLayout.setVisibility(GONE);
        }
    }

    /**
     * Returned as a plain View, so callers can use View methods such as setOnClickListener without
     * knowing its type.
     */
    public View getDeleteButton(){
        return mDeleteButton;
    }
}
