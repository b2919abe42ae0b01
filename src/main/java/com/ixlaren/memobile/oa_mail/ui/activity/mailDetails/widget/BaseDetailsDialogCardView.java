/*
 * Dialog card that lists a mail's basic details in a sticky-header grid. The card inflates its own
 * layout, and initData builds a BaseDetailsAdapter and wires it to the bound SpecialRecyclerView.
 * Callers then push grouped detail beans through setBaseDetails and register item clicks. On a
 * click, obtainMemberBean maps the clicked child view back to the bean behind its row.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;

import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.adapter.BaseDetailsAdapter;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean.BaseDetailsBaseBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean.BaseDetailsGroupBean;
import com.ixlaren.memobile.view.specialrecyclerview.SpecialRecyclerView;

import java.util.List;

/**
 * 邮件详情基本信息Dialog
 */
public class BaseDetailsDialogCardView extends MailDetailsBaseItemView {
    private static final int RECEIVER_SPAN_COUNT = 5;
    @BindView(R.id.srv_base_details)
    SpecialRecyclerView mSRVBaseDetails;

    /**
     * Created in initData; every public method below goes through it or the bound list, so they
     * need initData to have run first.
     */
    private BaseDetailsAdapter mBaseDetailsAdapter;
    public BaseDetailsDialogCardView(Context context) {
        super(context);
    }

    public BaseDetailsDialogCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDetailsDialogCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initRootViewById() {
        return R.layout.view_base_details_dialog_card;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
    }

    /**
     * The grid is five columns wide with sticky group headers. Setting a null item animator makes
     * adapter updates apply at once, without RecyclerView's default change and move animations.
     */
    @Override
    protected void initData() {
        mBaseDetailsAdapter = new BaseDetailsAdapter();
        mSRVBaseDetails.setLayoutManager(new StickyHeaderGridLayoutManager(5));
        mSRVBaseDetails.setAdapter(mBaseDetailsAdapter);
        mSRVBaseDetails.setItemAnimator(null);
    }

    /**
     * The adapter receives the grouped list as given; the card keeps no copy of it.
     */
    public void setBaseDetails(List<BaseDetailsGroupBean> baseDetails) {
        mBaseDetailsAdapter.setBaseDetails(baseDetails);
    }

    public void setOnItemClickListener(SpecialRecyclerView.OnItemListener listener) {
        mSRVBaseDetails.setOnItemClickListener(listener);
    }

    /**
     * Returns null when the view does not sit inside a row of this list. A row awaiting a layout
     * pass can report RecyclerView.NO_POSITION (-1), and that value is passed on to the adapter
     * unchanged.
     */
    public BaseDetailsBaseBean obtainMemberBean(View view) {
        RecyclerView.ViewHolder holder = mSRVBaseDetails.findContainingViewHolder(view);
        return holder == null ? null : mBaseDetailsAdapter.obtainMemberBean(holder.getAdapterPosition());
    }

}
