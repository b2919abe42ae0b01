/*
 * Draws the 27 index letters in equal horizontal bands and maps a touch to a band. When the band
 * changes, it bolds that letter, tints the background and selects the first adapter row whose
 * PinySimpleData sort letter equals it. UP and CANCEL clear the highlight.
 */
package com.ixlaren.memobile.view.listview.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The "#, A..Z" index beside a letter-sorted list: touching a letter jumps the list to the first
 * row sorted under it.
 */
public class Sidebar extends View {

    /**
     * The order sets each letter's band. The strings must equal the rows' sort letters exactly,
     * including case, for scrollTo to match.
     */
    static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView mListView;
    /**
     * -1 means nothing is touched.
     */
    private int mTouched = -1;

    public Sidebar(Context context) {
        this(context, null);
    }

    public Sidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The baseline sits at 80% of each band. Example: height 540 gives bands of 20, so "A" (i
        // = 1) is drawn at y 36.
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setFakeBoldText(i == mTouched);
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.8f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouched = -1;
            setBackgroundColor(Color.TRANSPARENT);
            invalidate();
            return true;
        }
        // Example: y 270 of 540 gives 0.5 × 27 = 13.5, which becomes 13, "M". The clamp covers
        // touches dragged above or below the view.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        // Acting only on a band change avoids scrolling and redrawing on every move.
        if (index != mTouched) {
            mTouched = index;
            setBackgroundColor(0x22000000);
            scrollTo(LETTERS[index]);
            invalidate();
        }
        return true;
    }

    private void scrollTo(String letter) {
        if (mListView == null) {
            return;
        }
        ListAdapter adapter = mListView.getAdapter();
        if (adapter == null) {
            return;
        }
        // A linear search. Rows that are not PinySimpleData are skipped, and if no row matches,
        // the list stays where it is.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof PinySimpleData && letter.equals(((PinySimpleData) item).getSortLetters())) {
                mListView.setSelection(i);
                return;
            }
        }
    }
}
