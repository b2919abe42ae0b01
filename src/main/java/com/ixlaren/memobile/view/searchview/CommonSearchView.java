package com.ixlaren.memobile.view.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;

/**
 * A search screen body: the search box on top and the result list under it. Subclasses may use
 * another layout with the same two views.
 */
public class CommonSearchView extends LinearLayout {

    @BindView(R.id.searchHeadView)
    SearchHeadView mSearchHeadView;
    @BindView(R.id.searchContentView)
    SearchContentView mSearchContentView;

    public CommonSearchView(Context context) {
        this(context, null);
    }

    public CommonSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        ButterKnife.bind(this);
    }

    protected int getLayoutId() {
        return R.layout.view_searchlayout;
    }

    public SearchHeadView getSearchHeadView() {
        return mSearchHeadView;
    }

    public SearchContentView getSearchContentView() {
        return mSearchContentView;
    }
}
