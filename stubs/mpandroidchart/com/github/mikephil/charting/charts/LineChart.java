/*
 * Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts), which no
 * registry serves and whose renderer is not rebuilt here: a plain View that keeps the data, axes,
 * limit lines, listeners and settings it is given and draws them plainly:
 *   - each data set as straight segments between its points, with circles, value texts and icons;
 *   - the left y axis labels (through its YAxisRenderer) and the x axis labels below (through its
 *     XAxisRenderer); the limit lines of the left axis as horizontal lines;
 *   - the grid background paint, the legend (bottom left) and the description; the no-data text
 *     while there is no point.
 * The whole x range is shown: there is no zoom, scrolling or animation (fitScreen, animateX and
 * setVisibleXRangeMaximum are kept only), and the right axis is not drawn.
 *
 * Touch: a tap selects the point nearest to it (OnChartValueSelectedListener.onValueSelected, or
 * onNothingSelected), and the OnChartGestureListener hears onChartGestureStart, then on release
 * onChartSingleTapped and onChartGestureEnd(SINGLE_TAP) (DRAG when the finger moved).
 * highlightValue(x, dataSetIndex) selects a point without touch; getPixelForValues gives a
 * point's position on the view.
 *
 * Java, because the app calls several members both as methods and as Kotlin properties
 * (setNoDataText and noDataText =, setExtraBottomOffset and extraBottomOffset =, ...).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Draws a line chart on a plain View: calculateOffsets sets the content rectangle, then
 * prepareRanges loads the value ranges into the shared transformer before each draw, pixel lookup
 * or tap search. onDraw paints in a fixed order: limit lines, axis labels, data sets, legend,
 * description. Unlike this stub, MPAndroidChart's Chart extends ViewGroup.
 */
public class LineChart extends View {

    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected Paint mGridBackgroundPaint = new Paint();

    private final Transformer mTransformer = new Transformer(mViewPortHandler);
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final XAxis mXAxis = new XAxis();
    private final Legend mLegend = new Legend();
    private Description mDescription = new Description();
    private YAxisRenderer mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mTransformer);
    private XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mTransformer);

    private LineData mData;
    private Highlight mHighlight;
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = Color.rgb(247, 189, 51);
    private boolean mDrawGridBackground = false;
    private boolean mDrawBorders = false;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private float mExtraBottomOffset = 0f;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private OnChartGestureListener mGestureListener;
    private OnChartValueSelectedListener mSelectionListener;

    private float mXMin, mXMax, mYMin, mYMax;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDownX, mDownY;
    private ChartGesture mGesture = ChartGesture.NONE;

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mGridBackgroundPaint.setStyle(Paint.Style.FILL);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        setClickable(true);
    }

    // ---- settings

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description description) {
        mDescription = description;
        invalidate();
    }

    public String getNoDataText() {
        return mNoDataText;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
        invalidate();
    }

    public int getNoDataTextColor() {
        return mNoDataTextColor;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
        invalidate();
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
        invalidate();
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public float getExtraBottomOffset() {
        // Returns the value as it was set, in dp, whereas MPAndroidChart converts it to pixels
        // when it is set and returns pixels.
        return mExtraBottomOffset;
    }

    /** Extra room below the x axis labels, in dp. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
        calculateOffsets();
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    public void setRendererLeftYAxis(YAxisRenderer renderer) {
        mAxisRendererLeft = renderer;
    }

    /** One transformer maps both axes (they share the value range). */
    public Transformer getTransformer(YAxis.AxisDependency which) {
        // The axis argument is ignored here, where MPAndroidChart keeps a separate transformer for
        // the left and the right axis.
        return mTransformer;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
    }

    // ---- data

    public LineData getData() {
        return mData;
    }

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
    }

    public void clear() {
        mData = null;
        mHighlight = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        calculateOffsets();
        invalidate();
    }

    public void fitScreen() {
        invalidate();
    }

    public void animateX(int durationMillis) {
        invalidate();
    }

    /**
     * The axis argument is ignored, while MPAndroidChart maps through that axis's own transformer.
     */
    public MPPointD getPixelForValues(float x, float y, YAxis.AxisDependency axis) {
        prepareRanges();
        return mTransformer.getPixelForValues(x, y);
    }

    /** Selects the point of data set dataSetIndex whose x is x, and tells the listener. */
    public void highlightValue(float x, int dataSetIndex) {
        ILineDataSet set = mData == null ? null : mData.getDataSetByIndex(dataSetIndex);
        Entry found = null;
        for (int i = 0; set != null && i < set.getEntryCount(); i++) {
            // Only an exact x match is taken, and the last one wins if several share that x;
            // MPAndroidChart instead takes the entry whose x is closest.
            if (set.getEntryForIndex(i).getX() == x) found = set.getEntryForIndex(i);
        }
        select(found, dataSetIndex);
    }

    private void select(Entry entry, int dataSetIndex) {
        if (entry == null) {
            mHighlight = null;
            if (mSelectionListener != null) mSelectionListener.onNothingSelected();
        } else {
            mHighlight = new Highlight(entry.getX(), entry.getY(), dataSetIndex);
            if (mSelectionListener != null) mSelectionListener.onValueSelected(entry, mHighlight);
        }
        invalidate();
    }

    // ---- geometry

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calculateOffsets();
    }

    private void calculateOffsets() {
        mPaint.setTextSize(dp(mXAxis.getTextSize()));
        float left = dp(10f) + (mAxisLeft.isEnabled() ? dp(mAxisLeft.getMinWidth()) : 0f);
        float bottom = dp(10f) + dp(mExtraBottomOffset);
        if (mXAxis.isEnabled()) bottom += dp(mXAxis.getYOffset()) + 2 * mPaint.getFontSpacing();
        if (mLegend.isEnabled()) {
            mPaint.setTextSize(dp(mLegend.getTextSize()));
            bottom += dp(mLegend.getYOffset()) + mPaint.getFontSpacing();
        }
        mViewPortHandler.setContentRect(left, dp(15f), getWidth() - dp(15f), getHeight() - bottom);
    }

    /** The value ranges: x over the points, y over the points or the left axis's fixed ends. */
    private void prepareRanges() {
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        if (mData != null) {
            for (ILineDataSet set : mData.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    mXMin = Math.min(mXMin, e.getX());
                    mXMax = Math.max(mXMax, e.getX());
                    mYMin = Math.min(mYMin, e.getY());
                    mYMax = Math.max(mYMax, e.getY());
                }
            }
        }
        if (mXMin > mXMax) {
            mXMin = 0f;
            mXMax = 1f;
            mYMin = 0f;
            mYMax = 1f;
        }
        if (mXMax == mXMin) {
            mXMin -= 1f;
            mXMax += 1f;
        }
        if (mAxisLeft.getAxisMinimum() != null) mYMin = mAxisLeft.getAxisMinimum();
        if (mAxisLeft.getAxisMaximum() != null) mYMax = mAxisLeft.getAxisMaximum();
        if (mYMax <= mYMin) mYMax = mYMin + 1f;
        mTransformer.prepareMatrixValuePx(mXMin, mXMax - mXMin, mYMax - mYMin, mYMin);
    }

    // ---- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setPathEffect(null);
            mPaint.setColor(mNoDataTextColor);
            mPaint.setTextSize(dp(12f));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        calculateOffsets();
        prepareRanges();
        RectF content = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) canvas.drawRect(content, mGridBackgroundPaint);
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setPathEffect(null);
            mPaint.setStrokeWidth(dp(1f));
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(content, mPaint);
        }
        drawLimitLines(canvas, content);
        mAxisRendererLeft.computeAxis(mYMin, mYMax);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mXAxisRenderer.computeAxis(mXMin, mXMax);
        mXAxisRenderer.renderAxisLabels(canvas);
        List<ILineDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) drawDataSet(canvas, sets.get(i), i);
        drawLegend(canvas, sets);
        drawDescription(canvas, content);
    }

    private void drawLimitLines(Canvas canvas, RectF content) {
        for (LimitLine line : mAxisLeft.getLimitLines()) {
            float[] pts = {0f, line.getLimit()};
            mTransformer.pointValuesToPixel(pts);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(line.getLineColor());
            mPaint.setStrokeWidth(dp(line.getLineWidth()));
            mPaint.setPathEffect(line.getDashPathEffect());
            Path path = new Path();
            path.moveTo(content.left, pts[1]);
            path.lineTo(content.right, pts[1]);
            canvas.drawPath(path, mPaint);
        }
        mPaint.setPathEffect(null);
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set, int index) {
        int n = set.getEntryCount();
        float[] pts = new float[n * 2];
        for (int i = 0; i < n; i++) {
            pts[i * 2] = set.getEntryForIndex(i).getX();
            pts[i * 2 + 1] = set.getEntryForIndex(i).getY();
        }
        mTransformer.pointValuesToPixel(pts);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        for (int i = 1; i < n; i++) canvas.drawLine(pts[i * 2 - 2], pts[i * 2 - 1], pts[i * 2], pts[i * 2 + 1], mPaint);

        if (mHighlight != null && mHighlight.getDataSetIndex() == index
                && set.isHighlightEnabled() && set.isDrawHighlightIndicatorsEnabled()) {
            // Only the vertical indicator is drawn, always 1dp wide; MPAndroidChart by default
            // also draws a horizontal one and uses the set's highlight line width.
            float[] h = {mHighlight.getX(), mHighlight.getY()};
            mTransformer.pointValuesToPixel(h);
            mPaint.setColor(set.getHighLightColor());
            mPaint.setStrokeWidth(dp(1f));
            RectF content = mViewPortHandler.getContentRect();
            canvas.drawLine(h[0], content.top, h[0], content.bottom, mPaint);
        }

        float radius = dp(set.getCircleRadius());
        ValueFormatter formatter = set.getValueFormatter();
        MPPointF iconsOffset = set.getIconsOffset();
        for (int i = 0; i < n; i++) {
            float x = pts[i * 2];
            float y = pts[i * 2 + 1];
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getCircleColor(i));
            // Circles are drawn for every point whatever the set's circle setting, whereas
            // MPAndroidChart draws them only while circles are enabled; the hole here is always
            // white at half the radius, not the set's hole colour and hole radius.
            canvas.drawCircle(x, y, radius, mPaint);
            if (set.isDrawCircleHoleEnabled()) {
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, radius / 2f, mPaint);
            }
            Entry e = set.getEntryForIndex(i);
            if (set.isDrawValuesEnabled()) {
                String text = formatter != null ? formatter.getFormattedValue(e.getY()) : String.valueOf(e.getY());
                mPaint.setColor(set.getValueTextColor());
                mPaint.setTextSize(dp(set.getValueTextSize()));
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, x, y - radius - dp(4f), mPaint);
            }
            Drawable icon = e.getIcon();
            if (icon != null && set.isDrawIconsEnabled()) {
                int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) dp(16f);
                int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) dp(16f);
                int cx = (int) (x + dp(iconsOffset.x));
                int cy = (int) (y + dp(iconsOffset.y));
                icon.setBounds(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
                icon.draw(canvas);
            }
        }
    }

    private void drawLegend(Canvas canvas, List<ILineDataSet> sets) {
        if (!mLegend.isEnabled()) return;
        mPaint.setTextSize(dp(mLegend.getTextSize()));
        mPaint.setTextAlign(Paint.Align.LEFT);
        float x = dp(mLegend.getXOffset());
        float y = getHeight() - dp(mLegend.getYOffset()) - mPaint.descent();
        for (ILineDataSet set : sets) {
            if (set.getLabel() == null || set.getLabel().isEmpty()) continue;
            float form = dp(mLegend.getFormSize());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(3f));
            mPaint.setColor(set.getColor());
            float mid = y - mPaint.getTextSize() / 3f;
            canvas.drawLine(x, mid, x + form, mid, mPaint);
            x += form + dp(5f);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mLegend.getTextColor());
            canvas.drawText(set.getLabel(), x, y, mPaint);
            x += mPaint.measureText(set.getLabel()) + dp(10f);
        }
    }

    private void drawDescription(Canvas canvas, RectF content) {
        if (!mDescription.isEnabled() || mDescription.getText() == null) return;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mDescription.getTextColor());
        mPaint.setTextSize(dp(mDescription.getTextSize()));
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription.getText(), content.right - dp(mDescription.getXOffset()),
                content.bottom - dp(mDescription.getYOffset()), mPaint);
    }

    // ---- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mGesture = ChartGesture.NONE;
                if (mGestureListener != null) mGestureListener.onChartGestureStart(event, mGesture);
                return true;
            case MotionEvent.ACTION_MOVE:
                float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - mDownX) > slop || Math.abs(event.getY() - mDownY) > slop) {
                    mGesture = ChartGesture.DRAG;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A tap on the point already selected selects it again here, while MPAndroidChart
                // clears the selection instead and skips selection entirely when highlight per tap
                // is off.
                if (mGesture != ChartGesture.DRAG) {
                    mGesture = ChartGesture.SINGLE_TAP;
                    if (mGestureListener != null) mGestureListener.onChartSingleTapped(event);
                    selectNearest(event.getX(), event.getY());
                    performClick();
                }
                if (mGestureListener != null) mGestureListener.onChartGestureEnd(event, mGesture);
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mGestureListener != null) mGestureListener.onChartGestureEnd(event, mGesture);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The point with the nearest x pixel (then nearest y) to the tap, if its set highlights. */
    private void selectNearest(float touchX, float touchY) {
        if (mData == null) {
            select(null, -1);
            return;
        }
        prepareRanges();
        Entry best = null;
        int bestSet = -1;
        float bestDx = Float.MAX_VALUE, bestDy = Float.MAX_VALUE;
        List<ILineDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            ILineDataSet set = sets.get(s);
            if (!set.isHighlightEnabled()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                MPPointD p = mTransformer.getPixelForValues(e.getX(), e.getY());
                float dx = (float) Math.abs(p.x - touchX);
                float dy = (float) Math.abs(p.y - touchY);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    best = e;
                    bestSet = s;
                    bestDx = dx;
                    bestDy = dy;
                }
            }
        }
        select(best, bestSet);
    }
}
