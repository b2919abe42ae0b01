/*
 * Shows the chosen departments as a horizontal strip of removable buttons at the bottom of the
 * department picker. addButton adds one SelectDeapartmentBottomItemView per department, records
 * the bean in mDepatmentList under its id and scrolls the strip to its end. removeView drops both
 * the button and the map entry, so the map and the row of buttons stay in step. Tapping a button
 * reports its id through the optional callback and then removes it.
 */
package com.ixlaren.memobile.fragment.address.addressbook.departmemt.selectdepartment.view.selectdepart;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.listview.pulltorefresh.CallbackInterface;

import java.util.HashMap;

public class SelectDeapartBottomView extends LinearLayout {
    /**
     * 内容
     */
    private LinearLayout mContentLinearLayout;
    /**
     * 水平滚动
     */
    private HorizontalScrollView mScrollView;

    /**
     * Selected departments keyed by id, with one entry per button in mContentLinearLayout;
     * addButton also uses it as its duplicate check.
     */
    private HashMap<String,AddressItemBean> mDepatmentList;

    private CallbackInterface mDobackCallBack;


    public void setDobackCallBack(CallbackInterface dobackCallBack) {
        mDobackCallBack = dobackCallBack;

    }

    public SelectDeapartBottomView(Context context) {
        this(context, null);
    }

    public SelectDeapartBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_select_depart_layout, this, true);
        mContentLinearLayout = findViewById(R.id.contentLayout);
        mScrollView = findViewById(R.id.scrollView);

        mDepatmentList=new HashMap<>();
    }

    private void initData() {

    }

    private void initListener() {
    }

    private void setButtonData(AddressItemBean departmentId) {
        mDepatmentList.put(departmentId.getId(),departmentId);
    }

    public void addButton(AddressItemBean bean) {
        // Ignores a bean that is already shown or has an empty id, so adding id "7" twice leaves
        // one button.
        if (mDepatmentList.containsKey(bean.getId()) || StringUtils.isEmpty(bean.getId())) {
            return;
        }

        SelectDeapartmentBottomItemView button = new SelectDeapartmentBottomItemView(getContext());
        button.setText(bean.getTitle());
        button.setDepartmentId(bean.getId());
        setButtonData(bean);
        mContentLinearLayout.addView(button);

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectDeapartmentBottomItemView mButton = (SelectDeapartmentBottomItemView) v;
                // The callback runs before removeView, so the listener still finds the department
                // in getSelectDepatmentList at that moment.
                if (mDobackCallBack != null) {
                    mDobackCallBack.onCallback(getContext().getString(R.string.remove_selected_departemnt), mButton.getDepartmentId());
                }
                removeView(mButton.getDepartmentId());
            }
        });
        scrollToEnd();
    }

    private void scrollToEnd() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10);
                    // The offset is content width minus viewport width, clamped at zero: 900 px of
                    // content in a 600 px viewport scrolls to 300, while 400 px gives -200 and
                    // stays at 0.
                    int scrollWidth = mContentLinearLayout.getMeasuredWidth() - mScrollView.getWidth();
                    scrollWidth = scrollWidth < 0 ? 0 : scrollWidth;
                    mScrollView.scrollTo(scrollWidth, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void removeView(String guanIdStr) {
        int count = mContentLinearLayout.getChildCount();
        // The cast assumes every child came from addButton; the loop stops at the first match
        // because removing a child shifts the later ones and leaves count stale.
        for (int i = 0; i < count; i++) {
            SelectDeapartmentBottomItemView button = (SelectDeapartmentBottomItemView) mContentLinearLayout.getChildAt(i);
            if (button.getDepartmentId().equals(guanIdStr)) {
                mContentLinearLayout.removeViewAt(i);
                break;
            }
        }

        mDepatmentList.remove(guanIdStr);


    }

    /**
     * Returns the live map rather than a copy, so caller changes affect later duplicate checks.
     */
    public HashMap<String,AddressItemBean> getSelectDepatmentList(){
        return mDepatmentList;
    }

}
