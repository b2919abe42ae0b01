/*
 * Horizontal strip of removable department chips. addButton appends one chip per distinct id and
 * scrolls to the end. Tapping a chip notifies the listener and then removes the chip.
 * mDepatmentList mirrors the chips by id so duplicates are refused, and removeView deletes both
 * the chip and the map entry. A listener set after a tap is not told about it, but the chip is
 * removed either way.
 */
package com.ixlaren.memobile.fragment.address.select.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.item.AddressItemBean;

import java.util.HashMap;

public class AddressDepartmentSelectView extends LinearLayout {

    @BindView(R.id.layoutSelectDepartment)
    public LinearLayout mContentLinearLayout;// 层布局对象
    @BindView(R.id.svSelectedDepartment)
    public HorizontalScrollView mScrollView;// HorizontalScrollView对象


    /**
     * Keyed by bean id; serves as the set of ids currently shown as chips.
     */
    private HashMap<String, AddressItemBean> mDepatmentList;

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener l) {
        mListener = l;
    }

    public AddressDepartmentSelectView(Context context) {
        this(context, null);
    }

    public AddressDepartmentSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化自定义控件
     *
     * @param context 环境变量
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_address_selecteddepartment, this, true);
        ButterKnife.bind(this);

        mDepatmentList = new HashMap<>();
    }

    private void setButtonData(AddressItemBean bean) {
        mDepatmentList.put(bean.getId(), bean);
    }

    public void addButton(final AddressItemBean bean) {

        // Adding an id that is already present does nothing, so calling addButton twice with the
        // same bean leaves a single chip.
        if (!mDepatmentList.containsKey(bean.getId())) {

            DepartmentSelectItemView button = new DepartmentSelectItemView(getContext());
            button.init(bean);
            // The id stored on the chip is what removeView later matches against.
            button.setDepartmentId(bean.getId());
            setButtonData(bean);

            mContentLinearLayout.addView(button);

            button.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    DepartmentSelectItemView mButton = (DepartmentSelectItemView) view;
                    if (mListener != null) {
                        // The listener runs before removal, so it is told about the bean while its
                        // chip is still on screen.
                        mListener.OnItemClick(bean);
                    }
                    removeView(mButton.getDepartmentId());
                }
            });

            scrollToEnd();
        }
    }

    // 使得HorizontalScrollView自动滚动到最后方
    private void scrollToEnd() {
        // Posting defers the scroll until after the new chip has been added and laid out, so the
        // measured width includes it.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(10);
                    // The scroll offset is content width minus visible width, clamped at 0. For
                    // example, 500px of content in a 320px viewport gives 180; 200px of content
                    // gives -120, which is clamped to 0.
                    int pos = mContentLinearLayout.getMeasuredWidth() - mScrollView.getWidth();
                    if (pos < 0) {
                        pos = 0;
                    }

                    mScrollView.scrollTo(pos, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes the first chip whose stored id equals departmentId, then drops the id from the map
     * even if no chip matched. Every child is cast to DepartmentSelectItemView, so the content
     * layout must hold only chips.
     */
    public void removeView(String departmentId) {

        for (int i = 0; i < mContentLinearLayout.getChildCount(); i++) {
            DepartmentSelectItemView button = (DepartmentSelectItemView) mContentLinearLayout.getChildAt(i);
            if (button.getDepartmentId().equals(departmentId)) {
                mContentLinearLayout.removeViewAt(i);
                i = i - 1;
                break;
            }
        }

        mDepatmentList.remove(departmentId);
    }

    /**
     * 实现点击事件的接口
     */
    public interface OnItemClickListener {
        void OnItemClick(AddressItemBean departmentText);
    }
}
