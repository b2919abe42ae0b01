// Stand-in for MPAndroidChart 3.0 (served only outside the registries here): a plain bar chart view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws one data set as bars, with each bar's value label and the x-axis labels below. */
public class BarChart extends View {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final ViewPortHandler mViewPort = new ViewPortHandler();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Description mDescription = new Description();
    private BarData mData;
    private boolean mFitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setData(BarData data) {
        mData = data;
    }

    public BarData getData() {
        return mData;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    /**
     * Only toggles clickability; the library's chart enables or disables its drag, zoom and
     * highlight gestures with this.
     */
    public void setTouchEnabled(boolean enabled) {
        setClickable(enabled);
    }

    /**
     * Kept but never used in drawing; the library adds half a bar width to each end of the x range
     * so edge bars show whole.
     */
    public void setFitBars(boolean fitBars) {
        mFitBars = fitBars;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data nothing is drawn, where the library's chart shows its no-data text; the
        // legend and description are never drawn here.
        if (mData == null || mData.getDataSet().getEntries().isEmpty()) {
            return;
        }
        BarDataSet set = mData.getDataSet();
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = 0;
        for (BarEntry e : set.getEntries()) {
            minX = Math.min(minX, e.getX());
            maxX = Math.max(maxX, e.getX());
            maxY = Math.max(maxY, e.getY());
        }
        YAxis axis = mAxisRight.isEnabled() ? mAxisRight : mAxisLeft;
        float top = axis.getAxisMaximum(maxY);
        float bottom = axis.getAxisMinimum(0);
        float textSize = mXAxis.getTextSize() * getResources().getDisplayMetrics().density;
        mViewPort.getContentRect().set(0, textSize, getWidth(), getHeight() - textSize * 1.5f);
        float chartHeight = mViewPort.getContentRect().height();
        float slot = getWidth() / (maxX - minX + 1);
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntries().size(); i++) {
            BarEntry e = set.getEntries().get(i);
            float centre = (e.getX() - minX + 0.5f) * slot;
            float half = slot * mData.getBarWidth() / 2;
            float range = top - bottom;
            float barTop = mViewPort.getContentRect().bottom - (range <= 0 ? 0 : (e.getY() - bottom) / range * chartHeight);
            mPaint.setColor(set.getColor());
            canvas.drawRect(centre - half, barTop, centre + half, mViewPort.getContentRect().bottom, mPaint);
            mPaint.setColor(set.getValueTextColor());
            canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY(), e, 0, mViewPort), centre, barTop - 2, mPaint);
            if (mXAxis.isEnabled()) {
                mPaint.setColor(mXAxis.getTextColor());
                canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(e.getX(), mXAxis), centre, getHeight() - textSize / 3, mPaint);
            }
        }
    }
}
