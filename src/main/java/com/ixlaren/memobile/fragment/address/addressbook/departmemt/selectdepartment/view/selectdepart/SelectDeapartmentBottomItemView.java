/*
 * One chip in the bottom strip of selected departments, showing a department name and carrying
 * that department's id, which SelectDeapartBottomView uses to find and remove the chip.
 */
package com.ixlaren.memobile.fragment.address.addressbook.departmemt.selectdepartment.view.selectdepart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;

/**
 * 描述： 选择部门底部滚动条的item
 */
public class SelectDeapartmentBottomItemView extends LinearLayout {
    /**
     * 部门的名称
     */
    @BindView(R.id.nameTv)
    public TextView mDepartmentNameTextView;

    /**
     * 用来儲存部门的id
     */
    private String mDepartmentIdString;

    public SelectDeapartmentBottomItemView(Context context) {
        this(context, null);
    }

    public SelectDeapartmentBottomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public void initUI(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_select_depart_item, this, true);
        // Binding must follow the inflate, since it looks up nameTv among the children just added
        // to this view.
        ButterKnife.bind(this);

    }


    public void setText(String departemntName) {
        mDepartmentNameTextView.setText(departemntName);
    }

    public String getDepartmentId() {
        return mDepartmentIdString;
    }

    /**
     * The id is only held here for SelectDeapartBottomView, which matches chips by it when
     * removing one.
     */
    public void setDepartmentId(String departmentIdString) {
        mDepartmentIdString = departmentIdString;
    }

}
