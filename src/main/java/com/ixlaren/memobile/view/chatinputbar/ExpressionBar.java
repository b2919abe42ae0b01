/*
 * Shows an expression panel: a single-page BaseExtensionBar whose page is a grid of expression
 * images, with the tab bar hidden and, as one page yields no points, no indicator. The pager
 * adapter creates the grid on demand and caches it by position. The grid's adapter loads the
 * expression list and each uncached bitmap on background threads and applies them on the UI thread
 * through post. Taps report the expression's name and id to the listener from
 * setOnExpressClickListener. setColumn must be called before the page is created, because the grid
 * reads mColumn at that point.
 */
package com.ixlaren.memobile.view.chatinputbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseRecyclerViewHolder;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.chatinputbar.listener.OnExpressClickListener;
import com.ixlaren.memobile.view.emoji.Express;
import com.ixlaren.memobile.view.emoji.ExpressBean;
import com.ixlaren.memobile.view.memrefreshrecyclerview.MEMRecyclerViewManager;
import com.ixlaren.memobile.view.refreshrecyclerview.SuperRefreshRecyclerView;
import com.ixlaren.persistencelayer.http.threadpool.ThreadFactory;

import java.util.ArrayList;
import java.util.List;

import space.sye.z.library.adapter.RefreshRecyclerViewAdapter;
import space.sye.z.library.manager.RecyclerMode;

public class ExpressionBar extends BaseExtensionBar {
    /**
     * Paddings in pixels, rounded as in the base class.
     */
    private static int SRRV_PADDING;
    private static int IV_PADDING;

    private static boolean IS_INIT = false;

    private static final int EXPRESS_PAGE_COUNT = 1;

    private Context mContext;
    private SparseArray<SuperRefreshRecyclerView> mExpressViews;
    /**
     * Separate from the base class's mColumn; the overridden setColumn writes this one, which
     * becomes the grid's span count.
     */
    private int mColumn;
    private OnExpressClickListener mListener;


    public ExpressionBar(Context context) {
        super(context);
        // This class's mContext hides the base field, so it must be set here for addExpressPage
        // and the adapters.
        mContext = context;

        initFields();
    }

    private void initFields() {

        if (!IS_INIT) {
            synchronized (ExpressionBar.class) {
                if (!IS_INIT) {
                    SRRV_PADDING = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.expressionbar_srrv_padding) + .5);
                    IV_PADDING = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.expressionbar_iv_padding) + .5);
                }
            }
        }
        mExpressViews = new SparseArray<>();
    }

    @Override
    protected int getPageCount() {
        return EXPRESS_PAGE_COUNT;
    }

    @Override
    protected void initPage() {
        // With only one page, the tab bar has nothing to switch between.
        mVPContent.setAdapter(new ExpressionAdapter());
        mLLTabBar.setVisibility(View.GONE);
    }


    private SuperRefreshRecyclerView addExpressPage(ViewGroup container, int position) {
        // Caching by position means a page removed by destroyItem and created again reuses the
        // same grid and its loaded list instead of reloading.
        SuperRefreshRecyclerView srrv = mExpressViews.get(position);
        if (srrv == null) {
            srrv = new SuperRefreshRecyclerView(mContext);
            srrv.setPadding(SRRV_PADDING, 0, SRRV_PADDING, 0);

            final ExpressionViewAdapter adapter = new ExpressionViewAdapter();
            // mColumn is read only here; GridLayoutManager rejects a span count below 1, so
            // setColumn must be called before this runs.
            MEMRecyclerViewManager.with(adapter, new GridLayoutManager(mContext, mColumn))
                    .setMode(RecyclerMode.NONE)
                    .setOnItemClickListener(new RefreshRecyclerViewAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(RecyclerView.ViewHolder itemViewHolder, int position) {

                            // The listener is read at tap time, so it may be set after init.
                            if (mListener != null) {
                                ExpressBean bean = adapter.getItem(position);
                                mListener.OnExpressClick(bean.getName(), bean.getExpressId());
                            }
                        }
                    }).into(srrv, mContext);
            srrv.finishInflate();
            mExpressViews.put(position, srrv);
        }

        // Added on every call, cached or not, because destroyItem detached it from the container.
        container.addView(srrv);
        return srrv;
    }

    @Override
    public void setColumn(int column) {
        mColumn = column;
    }

    public void setOnExpressClickListener(OnExpressClickListener listener) {
        mListener = listener;
    }

    private class ExpressionViewAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

        private List<ExpressBean> mExpresses;

        public ExpressionViewAdapter() {
            mExpresses = new ArrayList<>();
            /******
             * 异步加载表情列表
             */
            ThreadFactory.computation().execute(new Runnable() {
                @Override
                public void run() {
                    final List<ExpressBean> expresses = Express.getExpresses();
                    // post is the bar's View.post, so the list is changed and notifyDataSetChanged
                    // is called only on the UI thread.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mExpresses.addAll(expresses);
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ExpressImageView view = new ExpressImageView(mContext);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setPadding(IV_PADDING, IV_PADDING, IV_PADDING, IV_PADDING);
            return new BaseRecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            final ExpressImageView view = (ExpressImageView) holder.getItemView();
            final int id = mExpresses.get(position).getExpressId();
            Bitmap express = Express.getExpressCache(id);
            // The tag records which expression this possibly recycled view now shows, for the
            // check in the load callback.
            view.setTag(id);
            if (express == null) {
                // Clears a recycled view's old image while the new one loads.
                view.setImageDrawable(null);
                ThreadFactory.io().execute(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap express = Express.getExpress(mContext, id);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // 视图可能已被复用，仅在仍绑定同一表情时设置
                                if (id == (int) view.getTag()) {
                                    view.setImageBitmap(express);
                                }
                            }
                        });
                    }
                });
            } else {
                view.setImageBitmap(express);
            }
        }

        @Override
        public int getItemCount() {
            return mExpresses.size();
        }

        public ExpressBean getItem(int position) {
            return mExpresses.get(position);
        }
    }

    private class ExpressImageView extends AppCompatImageView {

        public ExpressImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Height is fixed at 1.15 × the given width, rounded, e.g. a width of 40 gives 46; the
            // width spec passes through unchanged.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (width * 1.15 + 0.5), View.MeasureSpec.EXACTLY);
            //需调用一次，目的是设置measuredHeight
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private class ExpressionAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return EXPRESS_PAGE_COUNT;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the grid itself, so isViewFromObject can compare view and object by
            // identity.
            return addExpressPage(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the page; it stays in mExpressViews for reuse.
            container.removeView((View) object);
        }
    }
}
