/*
 * Builds a two-list menu: a list of titles and a list of strings, each filled by its own adapter
 * and given a smooth-scrolling linear layout manager, a divider decoration and a click listener.
 * The constructors only inflate the layout and find the two lists. setTitles and setContents must
 * be called to fill them, and each call builds a fresh adapter, layout manager and decoration for
 * its list. A title click reports the position and focuses the clicked title. A content click
 * reports the clicked row's text. The click handlers read the listener fields on every click, so
 * listeners may be set before or after the lists are filled.
 */
package com.ixlaren.memobile.view.secondmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.memrefreshrecyclerview.MEMRecyclerViewManager;
import com.ixlaren.memobile.view.refreshrecyclerview.DefaultDecoration;
import com.ixlaren.memobile.view.refreshrecyclerview.SuperRefreshRecyclerView;
import com.ixlaren.memobile.view.refreshrecyclerview.layoutmanager.SmoothScrollLinearLayoutManager;
import com.ixlaren.memobile.view.secondmenu.entity.SecondMenuTitle;

import java.util.ArrayList;

import space.sye.z.library.adapter.RefreshRecyclerViewAdapter;
import space.sye.z.library.manager.RecyclerMode;

public class SecondMenuSelectView extends LinearLayout {
    /**
     * This may stay null; the title click handler checks for null before calling it.
     */
    public OnSelectTitleListener titleListener;
    public void setTitleListener(OnSelectTitleListener titleListener) {
        this.titleListener = titleListener;
    }
    public interface OnSelectTitleListener {
        public void onTitleSelected(int position);
    }

    public OnSelectContentListener contentListener;
    public void setContentListener(OnSelectContentListener contentListener) {
        this.contentListener = contentListener;
    }
    public interface OnSelectContentListener {
        public void onContentSelected(String content);
    }

    SuperRefreshRecyclerView mRcvTitle;
    SuperRefreshRecyclerView mRcvContent;
    private Context mContext;

    private SecondMenuTitleAdapter mTitleAdapter;
    private SecondMenuContentAdapter mContentAdapter;


    public SecondMenuSelectView(Context context) {
        super(context);
        init(context);
    }

    public SecondMenuSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SecondMenuSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this. The layout is inflated into this view itself, so it must
     * contain both list ids or the list fields stay null.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_secondmenu, this);
        mRcvTitle = (SuperRefreshRecyclerView) findViewById(R.id.mRcvTitle);
        mRcvContent = (SuperRefreshRecyclerView) findViewById(R.id.mRcvContent);
    }

    public void setTitles(ArrayList<SecondMenuTitle> mDatas) {
        mTitleAdapter = new SecondMenuTitleAdapter(mContext, mDatas);
        SmoothScrollLinearLayoutManager mLayoutManager = new SmoothScrollLinearLayoutManager(mContext);
        mLayoutManager.setSpeed(0.3f);
        // Every title is checked and no break is taken, so if several titles are flagged selected,
        // the last one decides the scroll. For example, a selected title at index 5 scrolls to
        // position 2, which leaves titles 2 to 4 above it.
        for (int i = 0; i < mDatas.size(); i++) {
            SecondMenuTitle title = mDatas.get(i);
            if (title.isSelected ()) {
                // scroll so that a few titles above the selected one stay visible
                mLayoutManager.scrollToPositionWithOffset(i - 3, 0);
            }
        }
        DefaultDecoration decoration = new DefaultDecoration(mContext, DefaultDecoration.Orientation.HORIZONTAL, R.drawable.divider_superrecyclerview_defalut);
        MEMRecyclerViewManager.with(mTitleAdapter, mLayoutManager)
                .setMode(RecyclerMode.NONE)
                .addItemDecoration(decoration)
                .setOnItemClickListener(mTitleOnClickListener)
                .into(mRcvTitle, getContext());
    }

    /**
     * The strings are passed straight to the content adapter, and the click listener later reads
     * text from the bound row rather than from this list.
     */
    public void setContents(ArrayList<String> datas) {
        mContentAdapter = new SecondMenuContentAdapter(mContext, datas);
        SmoothScrollLinearLayoutManager mLayoutManager = new SmoothScrollLinearLayoutManager(mContext);
        mLayoutManager.setSpeed(0.3f);
        DefaultDecoration decoration = new DefaultDecoration(mContext, DefaultDecoration.Orientation.HORIZONTAL, R.drawable.divider_superrecyclerview_defalut);
        MEMRecyclerViewManager.with(mContentAdapter, mLayoutManager)
                .setMode(RecyclerMode.NONE)
                .addItemDecoration(decoration)
                .setOnItemClickListener(mContentOnClickListener)
                .into(mRcvContent, getContext());
    }




    /**
     * The cast to the title holder holds because this listener is only registered on the title
     * list in setTitles. The title listener is told before focus moves to the clicked title's text
     * view.
     */
    private RefreshRecyclerViewAdapter.OnItemClickListener mTitleOnClickListener = new RefreshRecyclerViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(final RecyclerView.ViewHolder itemView, int position) {
            if (titleListener != null) {
                titleListener.onTitleSelected(position);
            }
            ((SecondMenuTitleAdapter.SecondMenuTitleHolder) itemView).mTvTitle.requestFocus();
        }
    };

    private RefreshRecyclerViewAdapter.OnItemClickListener mContentOnClickListener = new RefreshRecyclerViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(final RecyclerView.ViewHolder itemView, int position) {
            if (contentListener != null) {
                // The text comes from the row's bound text view, so the listener gets exactly the
                // string shown at the clicked position.
                String city = ((SecondMenuContentAdapter.SecondMenuContentHolder) itemView).mTvContent.getText().toString();
                contentListener.onContentSelected(city);
            }
        }
    };
}
