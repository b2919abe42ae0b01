/*
 * One department chip. It inflates its own layout, shows a bean's title, and carries a department
 * id that the parent strip uses to find it for removal.
 */
package com.ixlaren.memobile.fragment.address.select.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.item.AddressItemBean;

public class DepartmentSelectItemView extends LinearLayout {
    public DepartmentSelectItemView(Context context) {
        this(context, null);
    }

    @BindView(R.id.tvDepartmentName)
    public TextView mDepartmentNameTextView;

    /**
     * Starts empty rather than null, so getDepartmentId can be compared with equals before an id
     * is set.
     */
    private String mDepartmentIdString = "";

    public DepartmentSelectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    /**
     * 初始化控件
     *
     * @param context 上下文环境
     */
    public void initUI(Context context) {
        // Attaching to this view makes the inflated layout its children. Binding must follow
        // inflation so the text view exists.
        LayoutInflater.from(context).inflate(R.layout.view_dpartment_select, this, true);
        ButterKnife.bind(this);
    }

    /**
     * 初始化数据
     */
    public void init(final AddressItemBean bean) {
        // Only the title is shown here; the id is set separately through setDepartmentId.
        mDepartmentNameTextView.setText(bean.getTitle());
    }

    /**
     * 设置按钮的文本
     *
     * @param name
     */
    public void setText(String name) {
        mDepartmentNameTextView.setText(name);
    }


    public String getDepartmentId() {
        return mDepartmentIdString;
    }

    public void setDepartmentId(String departmentId) {
        mDepartmentIdString = departmentId;
    }
}
