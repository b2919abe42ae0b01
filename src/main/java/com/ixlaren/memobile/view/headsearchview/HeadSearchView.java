/*
 * A search bar that shows the chosen items of type T as a horizontal row of square head images,
 * followed by an EditText, with a thin underline drawn across both. addHead and removeHead change
 * mHeadList and notify HeadAdapter, which asks the caller's ImageLoader to fill each image.
 * onLayout gives the text field its measured width, capped at 40% of the space. The row gets the
 * rest, and any width the row does not use goes back to the field. A delete key press in the empty
 * field first scrolls to the last head if it is not fully visible; once it is, the press removes
 * it and reports it through RemoveHeadListener.
 */
package com.ixlaren.memobile.view.headsearchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSmoothScroller;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 头像搜索view
 */

public class HeadSearchView<T> extends ViewGroup {

    private EditText mET;
    private RecyclerView mRV;
    private LinearLayoutManager mHeadLayoutManager;
    private ArrayList<T> mHeadList;
    private HeadAdapter mAdapter;

    /**
     * Gap in pixels left after each child that has a width. One mMargin is also taken off the
     * available width.
     */
    private int mMargin;
    /**
     * Side of each square head in pixels. It is also the smallest content height when the height
     * wraps content.
     */
    private int mHeadSide;

    /**
     * Running x cursor used by childLayout; it is reset to the left padding on every layout pass.
     */
    private int mLeft;
    private int mTop;
    private int mLeftPadding;
    private int mTopPadding;
    /**
     * Width left for both children after padding and one mMargin. It is only recomputed when the
     * bounds change.
     */
    private int mAvailableWidth;
    private int mAvailableHeight;

    private ImageLoader<T> mImageLoader;

    /**
     * Underline geometry, computed in onLayout and drawn in dispatchDraw.
     */
    private float mUnderLineStartX;
    private float mUnderLineEndX;
    private float mUnderLineY;
    private Paint mPaint;

    private HeadClickListener<T> mHeadClickListener;
    private RemoveHeadListener<T> mRemoveHeadListener;

    public HeadSearchView(Context context) {
        this(context, null);
    }

    public HeadSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
        initData(context);
        initListener();
    }

    private void initView(Context context) {
        mRV = new RecyclerView(context);
        addView(mRV);
        mET = new EditText(context);
        // Drops the EditText's own background, so the only line shown is the one drawn by
        // dispatchDraw.
        mET.setBackgroundDrawable(null);
        mET.setSingleLine();
        mET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mET.setHintTextColor(Color.parseColor("#cecece"));
        mET.setHint("搜索");
        addView(mET);
    }

    private void initData(Context context) {
        mMargin = dip2pxInt(context, 2f);
        // Converted once from dp: at density 2.0 the side is (int)(74.5) = 74 px.
        mHeadSide = dip2pxInt(context, 37f);
        mHeadList = new ArrayList<>();
        mAdapter = new HeadAdapter();
        // Kept typed as LinearLayoutManager so the delete handler can ask which positions are
        // fully visible. The subclass only sets its own smooth-scroll speed.
        mHeadLayoutManager = new HeadLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRV.addItemDecoration(new HeadDecoration());
        mRV.setLayoutManager(mHeadLayoutManager);
        mRV.setAdapter(mAdapter);

        // Underline thickness: at density 3.0 this is (int)(1.5 + 0.5) = 2 px.
        int strokeWidth = dip2pxInt(context, 0.5f);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(strokeWidth);
    }

    private void initListener() {
        //当焦点定位在EditText内容为空时，点击会移除最后一个头像
        mET.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-down of delete, when the field is empty and at least one
                // head exists. Key-ups and deletion of typed text fall through to the EditText.
                if(KeyEvent.KEYCODE_DEL == keyCode && event.getAction() == KeyEvent.ACTION_DOWN
                        && TextUtils.isEmpty(mET.getText()) && !mHeadList.isEmpty()) {
                    // -1 when no head is fully visible, for example when the row is too narrow for
                    // a whole image; then the key is not consumed.
                    int position = mHeadLayoutManager.findLastCompletelyVisibleItemPosition();
                    if(position>=0){
                        // With 5 heads and position 3 the last fully visible, this press scrolls
                        // to 4. Once head 4 is fully visible, a further press calls removeHead(4).
                        if (position < mHeadList.size() - 1) {
                            mRV.smoothScrollToPosition(mHeadList.size() - 1);
                        } else {
                            removeHead(mHeadList.size() - 1);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first so that their heights can size this view.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // -2 is WRAP_CONTENT. The height becomes the tallest child, at least mHeadSide, plus
        // vertical padding: padding 8 + 8 with a 40 px field and 74 px heads gives exactly 90 px.
        if (-2 == getLayoutParams().height) {
            int maxMeasureHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int measuredHeight = child.getMeasuredHeight();
                if (measuredHeight > maxMeasureHeight) {
                    maxMeasureHeight = measuredHeight;
                }
            }
            if (maxMeasureHeight < mHeadSide) {
                maxMeasureHeight = mHeadSide;
            }

            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getPaddingTop() + maxMeasureHeight + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Geometry that depends on padding is only recomputed when the bounds change; later passes
        // reuse the cached values.
        if (changed) {
            mLeftPadding = getPaddingLeft();
            mTopPadding = getPaddingTop();
            int rightPadding = getPaddingRight();
            int bottomPadding = getPaddingBottom();
            int width = r - l;
            int height = b - t;
            mAvailableWidth = width - mLeftPadding - rightPadding - mMargin;
            mAvailableHeight = height - mTopPadding - bottomPadding;

            // Offsets by half the stroke so the whole line stays above the bottom padding.
            mUnderLineY = height - bottomPadding - mPaint.getStrokeWidth() / 2;
            mUnderLineStartX = mLeftPadding;
            mUnderLineEndX = width - rightPadding;
        }

        // Resets the cursor so each pass lays the children out from the left again.
        mLeft = mLeftPadding;
        mTop = mTopPadding;

        int rvWidth = mRV.getMeasuredWidth();
        int etWidth = mET.getMeasuredWidth();
        // Caps the field at 40% of the width, rounded: 500 px available gives (int)(200.5) = 200.
        int maxETWidth = (int) (mAvailableWidth * 0.4 + 0.5);
        if (etWidth > maxETWidth) {
            etWidth = maxETWidth;
        }
        // Continuing that example, 300 px remain for the row. A row measured at 150 px leaves 150
        // px, which the field takes to reach 350; a row measured at 400 px is clipped to 300.
        int maxRVWidth = mAvailableWidth - etWidth;
        if (rvWidth > maxRVWidth) {
            rvWidth = maxRVWidth;
        } else if (rvWidth < maxRVWidth) {
            etWidth += maxRVWidth - rvWidth;
        }
        childLayout(mRV, rvWidth, mRV.getMeasuredHeight());
        childLayout(mET, etWidth, mET.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the underline sits on top of them.
        super.dispatchDraw(canvas);
        canvas.drawLine(mUnderLineStartX, mUnderLineY, mUnderLineEndX, mUnderLineY, mPaint);
    }

    /**
     * Centers a child vertically when it is shorter than the available height and clips it when
     * taller. mLeft then advances by the child's width plus mMargin; a child with zero width adds
     * no gap.
     */
    private void childLayout(View view, int childWidth, int childHeight) {
        int top = mTop;
        if (childHeight < mAvailableHeight) {
            top += (mAvailableHeight - childHeight) / 2;
        } else if (childHeight > mAvailableHeight) {
            childHeight = mAvailableHeight;
        }
        view.layout(mLeft, top, mLeft + childWidth, top + childHeight);
        if (childWidth > 0) {
            mLeft += mMargin + childWidth;
        }
    }

    /**
     * 设置搜索图标
     *
     * @param resId 图标资源id
     */
    public void setSearchIcon(int resId) {
        Drawable drawable = getResourcesDrawable(getContext(), resId);
        setSearchIcon(drawable);
    }

    /**
     * 设置搜索图标
     *
     * @param drawable 图标
     */
    public void setSearchIcon(Drawable drawable) {
        // A null drawable is ignored, and any current icon stays.
        if (drawable != null) {
            int side = dip2pxInt(getContext(), 27f);
            int padding = dip2pxInt(getContext(), 5f);
            // setCompoundDrawables uses the drawable's current bounds, so they are set here to a
            // 27 dp square with a 5 dp gap before the text.
            drawable.setBounds(0, 0, side, side);
            mET.setCompoundDrawables(drawable, null, null, null);
            mET.setCompoundDrawablePadding(padding);
        }
    }

    public void setUnderLineColor(int color) {
        mPaint.setColor(color);
    }

    public void setImageLoader(ImageLoader<T> imageLoader) {
        mImageLoader = imageLoader;
    }

    public void setOnHeadClickListener(HeadClickListener<T> listener) {
        mHeadClickListener = listener;
    }

    public void setOnRemoveHeadListener(RemoveHeadListener<T> listener) {
        mRemoveHeadListener = listener;
    }

    public void addOnTextChangeListener(TextWatcher watcher) {
        mET.addTextChangedListener(watcher);
    }

    public void clearSearch() {
        // Fires any TextWatcher added through addOnTextChangeListener.
        mET.setText("");
    }

    public boolean isEditText(View view) {
        return mET == view;
    }

    public void addHead(T t) {
        // Duplicates are allowed. The head is appended and the row scrolls to bring it into view.
        mHeadList.add(t);
        mAdapter.notifyItemInserted(mHeadList.size() - 1);
        mRV.smoothScrollToPosition(mHeadList.size() - 1);
    }

    public void removeHead(int position) {
        // Out-of-range positions do nothing, and the listener is not called.
        if (position >= 0 && position <= mHeadList.size() - 1) {
            T t = mHeadList.remove(position);
            mAdapter.notifyItemRemoved(position);

            //强制EditText重新布局
            mET.forceLayout();

            // Runs after the head has left the list, so getHeadList inside the callback no longer
            // contains it.
            if (mRemoveHeadListener != null) {
                mRemoveHeadListener.removeHead(t);
            }
        }
    }

    public void removeHead(T t) {
        // Matches by equals and removes only the first equal head.
        int position = mHeadList.indexOf(t);
        if (position >= 0) {
            removeHead(position);
        }
    }

    public void removeAllHead() {
        // Walks from the end so the remaining indices stay valid; the listener fires once per
        // head, from last to first.
        for (int i= mHeadList.size() - 1; i >= 0; i--){
            removeHead(i);
        }
    }

    public ArrayList<T> getHeadList() {
        // The live list: changing it directly skips the adapter notifications and the remove
        // listener.
        return mHeadList;
    }

    private static int dip2pxInt(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 2 dp at density 1.5 gives (int)(3.5) = 3.
        return (int) (dpValue * scale + 0.5f);
    }

    private static Drawable getResourcesDrawable(Context context, int id) {
        return context.getResources().getDrawable(id);
    }

    private class HeadHolder extends RecyclerView.ViewHolder {

        private HeadHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        private <V> V getItemView() {
            // Casts to whatever type the caller assigns to; HeadAdapter always creates an
            // ImageView here.
            return (V) itemView;
        }
    }

    private class HeadAdapter extends RecyclerView.Adapter<HeadHolder> {

        @Override
        public HeadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView iv = new ImageView(getContext());
            // Each head is a fixed mHeadSide square.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(mHeadSide, mHeadSide);
            iv.setLayoutParams(params);
            return new HeadHolder(iv);
        }

        @Override
        public void onBindViewHolder(HeadHolder holder, int position) {
            T t = mHeadList.get(position);
            ImageView iv = holder.getItemView();
            if (mImageLoader != null) {
                mImageLoader.loadImage(iv, t);
            }
            // One shared listener serves every head and finds the tapped head from the view's
            // adapter position.
            iv.setOnClickListener(mItemClickListener);
        }

        @Override
        public int getItemCount() {
            return mHeadList.size();
        }
    }

    private View.OnClickListener mItemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mHeadClickListener != null) {
                int position = mRV.getChildAdapterPosition(v);
                // The position is -1 while the view is being removed or has no bound item, and
                // then the click is dropped.
                if (position >= 0) {
                    mHeadClickListener.onHeadClick(mHeadList.get(position));
                }
            }
        }
    };

    private class HeadDecoration extends RecyclerView.ItemDecoration {

        /**
         * Leaves a 4 dp gap before every head except the first, so the row starts flush at the
         * left.
         */
        private int margin = dip2pxInt(getContext(), 4);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position > 0) {
                outRect.left = margin;
            }
        }
    }

    private class HeadLayoutManager extends LinearLayoutManager {

        //计算滚动速度 值越小，滚动速度越快
        private float MILLISECONDS_PER_INCH = .5f;

        private HeadLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
            //平滑滚动
            LinearSmoothScroller linearSmoothScroller =
                    new LinearSmoothScroller(recyclerView.getContext()) {
                        @Override
                        public PointF computeScrollVectorForPosition(int targetPosition) {
                            return HeadLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                        }

                        @Override
                        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            // Milliseconds per pixel: at density 2.0 this is 0.25, so a 500 px
                            // scroll takes about 125 ms.
                            return MILLISECONDS_PER_INCH / displayMetrics.density;
                        }
                    };

            // position comes from mRV.smoothScrollToPosition, which RecyclerView passes on to its
            // layout manager.
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }
    }

    public interface ImageLoader<B> {
        /**
         * Called from onBindViewHolder for each head shown, to fill its ImageView from the item.
         */
        void loadImage(ImageView imageView, B bean);
    }

    public interface HeadClickListener<B> {
        void onHeadClick(B bean);
    }

    public interface RemoveHeadListener<B> {
        /**
         * Called after a head leaves the list, whether it went through the delete key, removeHead
         * or removeAllHead.
         */
        void removeHead(B bean);
    }
}
