/*
 * Draws a horizontal result scale. It has a gradient bar with numbered ticks, a grade mark in each
 * segment, and a triangle marking where the measured value falls. Colored limit ticks carry result
 * labels beneath them, and a rounded box at the top holds the value text between two icons.
 * setData picks a layout by id, rounds the value to four decimals, swaps in that id's tick values,
 * labels and gradient, and requests a redraw. onDraw then switches on the same id and runs a fixed
 * sequence of draw helpers, which share the px sizes and paints it sets up on each pass. The value
 * box, drawn last, stores its bounds and color in fields; onTouchEvent hit-tests those bounds and
 * reports a completed tap to an OnItemListener. dataText stays null until setData runs, and every
 * drawing case measures it, so setData has to be called before the view is first drawn.
 */
package com.ralritec.hzdy2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralritec.hzdy2.R;
import com.ralritec.hzdy2.util.CommonUtil;

import java.math.BigDecimal;

public class ResultView extends View {
    /**
     * Five anti-aliased paints made in init: mPaint strokes the bar, mTextPaint writes tick values
     * and labels, mCirclePaint draws limit ticks, mDataPaint draws the value box, and
     * mDataPositionPaint fills the marker. The limit and data helpers set color, width or style on
     * mCirclePaint and mDataPaint right before each use, because the previous helper leaves them
     * changed.
     */
    private Paint mPaint,mTextPaint,mCirclePaint,mDataPaint,mDataPositionPaint;
    /**
     * Colors the get...ResColor methods return for the value text and outline. They are public and
     * are the same ints that OnItemListener receives.
     */
    public static final int COLOR_GREEN= 0xff03d49d;
    public static final int COLOR_RED=0xffdf3166;
    public static final int COLOR_BLUE=0xff45a8fa;
    public static final int COLOR_PURPLE=0xff7f007f;
    public static final int COLOR_ORANGE=0xffffa21a;
    /**
     * Horizontal insets of the bar and a vertical offset added to most y coordinates, all in px
     * and refilled by onDraw on every pass. lineWidth is the px length between the insets, and
     * every tick, segment and label position divides it.
     */
    private float PADDINGLEFT=0,PADDINGLRIGHT=0,PADDINGTOP=0,lineWidth;
    /**
     * dp sizes converted to px in onDraw. The value box layout sums them; for example, the outer
     * icon ends dp20+dp2+dp2, which is 24dp, past the outline's right edge.
     */
    private float dp2=0,dp6=0,dp10=0,dp15=0,dp20=0;
    /**
     * Value box geometry. roundLeft is the gap left of the text. roundTop and roundBottom are the
     * outline's absolute y bounds, and mipmapTop and mipmapBottom are the icons' absolute y
     * bounds. mipmapRight serves as each icon's width.
     */
    private float roundLeft=0,roundRight=0,roundTop=0,roundBottom=0,mipmapLeft=0,mipmapRight=0,mipmapTop=0,mipmapBottom=0,rectL=0;
    /**
     * Gradient stops, paired one to one with positions. LinearGradient rejects a positions array
     * whose length differs from the color count, so setData replaces both arrays together in every
     * case.
     */
    private int[] lineColor={0xffae6800,0xffa7b130,0xff13a55a,0xff0e80b9};
    /**
     * The value as text with exactly four decimals, built by setData and drawn inside the box.
     */
    private String dataText;
    /**
     * Result code compared with String.equals by the color and icon methods. Each layout tests its
     * own codes, and any other string falls to that method's last branch.
     */
    private String dataRes="";
    /**
     * Ascending fractions of the gradient width, from 0 to 1, at which each lineColor entry sits.
     * getColor walks them to find the segment a ratio falls in.
     */
    private float[] positions={0f,0.3f,0.6f,1.0f};
    /**
     * Ascending tick values. Tick i is drawn at PADDINGLEFT + lineWidth*i/n, so n values split the
     * bar into n equal segments, and the last tick sits one segment short of the right end.
     * getDataX maps a value linearly between neighbouring ticks, so spacing on screen is even even
     * when the values are not.
     */
    private double[] lineText={10,20,30,50,90,100};
    /**
     * Grade marks, one centered in each segment. An empty array draws none.
     */
    private String[] lineAdd={"-","+","+","±","++","+++"};
    /**
     * Result labels under the bar. Each ...ResText helper places only the indices its switch
     * names, at fixed half-segment offsets, so extra entries are not drawn.
     */
    private String[] lineRes={};
    /**
     * Parsed from the rounded text, so it holds the same four-decimal value that is shown. It
     * places the marker and, for id 20, selects the outer icon.
     */
    private double data=0;
    /**
     * Layout id. setData and onDraw both switch on 1, 2, 4, 8, 10 and 20. Any other value leaves
     * the arrays unchanged in setData and makes onDraw draw nothing.
     */
    private int shijiID=1;
    /**
     * Color of the most recently drawn value text, handed to OnItemListener when the box is
     * tapped.
     */
    private int textColor;
    /**
     * Inner icon rect, rebuilt on every draw.
     */
    RectF mDestRect=null ;
    /**
     * Outer icon rect, rebuilt on every draw, placed right of the outline.
     */
    RectF mDestRect2=null;
    /**
     * Outline of the value box, which onTouchEvent hit-tests. It stays null until a known id has
     * been drawn.
     */
    RectF mDestRect3=null;
    /**
     * Set when a press starts inside mDestRect3. A tap only counts if the release is also inside.
     */
    private boolean isOnClickDown = false;
    /**
     * Each constructor runs init, so the paints exist however the view is created.
     */
    public ResultView(Context context) {
        super(context);
        init();
    }

    public ResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    /**
     * Creates the paints once. Only size-independent settings live here; every position depends on
     * getWidth and getHeight and is worked out in onDraw.
     */
    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        mDataPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        mDataPositionPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        // Tick values, labels and the value text share a 12sp size, converted to px by
        // CommonUtil.sp2px.
        mTextPaint.setTextSize(CommonUtil.sp2px(getContext(), 12));
        mDataPaint.setTextSize(CommonUtil.sp2px(getContext(), 12));
        mTextPaint.setColor(0xff1a1a1a);
        mCirclePaint.setColor(0xff00ff00);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mDataPaint.setStyle(Paint.Style.FILL);
        // This later FILL call is the style that stays in effect. The limit ticks are drawn with
        // drawLine, which strokes regardless of style.
        mCirclePaint.setStyle(Paint.Style.FILL);
        mDataPositionPaint.setColor(COLOR_BLUE);
        mDataPositionPaint.setStyle(Paint.Style.FILL);
        // A 2 px stroke for the value box outline, which is drawn in STROKE style.
        mDataPaint.setStrokeWidth(2);
        mCirclePaint.setTextSize(20);
        // With a shader set, the red color is replaced by the gradient that drawLine installs. The
        // 10dp width is the bar's thickness, which spans 5dp either side of its center; the marker
        // and limit ticks are measured against those edges.
        mPaint.setColor(Color.RED);
        mPaint.setStrokeWidth(CommonUtil.dp2px(getContext(), 10));
        mPaint.setStyle(Paint.Style.STROKE);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super stores a default size first, so when neither side is AT_MOST that result stands
        // unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        // An AT_MOST side gets a fixed 300 px width or 150 px height, and the other side keeps the
        // size it was given.
        if (widthModel == MeasureSpec.AT_MOST &&  heightModel == MeasureSpec.AT_MOST) {
            setMeasuredDimension(300,150);
        } else if (widthModel == MeasureSpec.AT_MOST) {
            setMeasuredDimension(300, heightSize);
        } else if ( heightModel == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, 150);
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every size is converted again on each pass. The box geometry is fixed in dp, and only
        // lineWidth follows the view's width.
        dp2 = CommonUtil.dp2px(getContext(), 2);
        dp6 = CommonUtil.dp2px(getContext(), 6);
        dp10 = CommonUtil.dp2px(getContext(), 10);
        dp15 = CommonUtil.dp2px(getContext(), 15);
        dp20 = CommonUtil.dp2px(getContext(), 20);
        roundLeft=CommonUtil.dp2px(getContext(), 4);
        roundTop = CommonUtil.dp2px(getContext(), 5);
        roundRight = CommonUtil.dp2px(getContext(), 4);
        roundBottom = CommonUtil.dp2px(getContext(), 27);
        mipmapLeft = CommonUtil.dp2px(getContext(), 5);
        mipmapTop = CommonUtil.dp2px(getContext(), 7);
        mipmapRight = CommonUtil.dp2px(getContext(), 18);
        mipmapBottom = CommonUtil.dp2px(getContext(), 25);
        PADDINGLEFT = CommonUtil.dp2px(getContext(), 17);
        PADDINGLRIGHT = CommonUtil.dp2px(getContext(), 17);
        // For example, a 360 px view with 17dp insets of 34 px each leaves 292 px for the bar.
        lineWidth = getWidth() - PADDINGLEFT - PADDINGLRIGHT;
        PADDINGTOP = CommonUtil.dp2px(getContext(), 15);


        // Every known id draws the bar, marker, tick values and grade marks first, then its own
        // labels, limit ticks and value box. The bar goes first so the ticks that cross it paint
        // over it. The box goes last, and drawing it also refreshes the hit area and color used by
        // onTouchEvent.
        switch (shijiID){
            // Id 1 has an empty lineAdd, so drawShijiAdd draws nothing and the grade row stays
            // blank.
            case 1:
                drawLine(canvas);
                drawResPosition(canvas);
                drawShijiText(canvas);
                drawShijiAdd(canvas);
                drawNGResText(canvas);
                drawNGLimitLine(canvas);
                drawNGData(canvas);
                break;
            //尿蛋白
            case 2:
                drawLine(canvas);
                drawResPosition(canvas);
                drawShijiText(canvas);
                drawShijiAdd(canvas);
                drawNDBResText(canvas);
                drawNDBLimitLine(canvas);
                drawNDBData(canvas);
                break;
            //尿亚硝酸盐
            case 4:
                drawLine(canvas);
                drawResPosition(canvas);
                drawShijiText(canvas);
                drawShijiAdd(canvas);
                drawNYXSYResText(canvas);
                drawNYXSYLimitLine(canvas);
                drawNYXSYData(canvas);
                break;
            //尿糖
            case 8:
                drawLine(canvas);
                drawResPosition(canvas);
                drawShijiText(canvas);
                drawShijiAdd(canvas);
                drawNTResText(canvas);
                drawNTLimitLine(canvas);
                drawNTData(canvas);
                break;
            //尿胆原
            case 10:
                drawLine(canvas);
                drawResPosition(canvas);
                drawShijiText(canvas);
                drawShijiAdd(canvas);
                drawNDYResText(canvas);
                drawNDYLimitLine(canvas);
                drawNDYData(canvas);
                break;
            // Id 20 also has no grade marks, and only two labels, which drawNSJResText handles.
            case 20:
                drawLine(canvas);
                drawResPosition(canvas);
                drawShijiText(canvas);
                drawShijiAdd(canvas);
                drawNSJResText(canvas);
                drawNSJLimitLine(canvas);
                drawNSJData(canvas);
                break;
        }
    }

    private void drawNGResPosition(Canvas canvas) {
        Path path=new Path();
        path.moveTo(getDataX(), getHeight()/2+CommonUtil.dp2px(getContext(), 5));
        path.lineTo(getDataX()-CommonUtil.dp2px(getContext(), 7), getHeight()/2+CommonUtil.dp2px(getContext(), 17));
        path.lineTo(getDataX()+CommonUtil.dp2px(getContext(), 7), getHeight()/2+CommonUtil.dp2px(getContext(), 17));
        path.close();
        canvas.drawPath(path, mDataPositionPaint);
    }

    private void drawNGLine(Canvas canvas) {
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        LinearGradient linearGradient = new LinearGradient(0, 0, getWidth(),
                0, lineColor, positions, Shader.TileMode.CLAMP);
        mPaint.setShader(linearGradient);
        canvas.drawLine(PADDINGLEFT, getHeight()/2, getWidth()-PADDINGLRIGHT, getHeight()/2, mPaint);
    }

    private void drawNGText(Canvas canvas) {
        for (int i=0;i<lineText.length;i++) {
            String text=String.valueOf(lineText[i]).replace(".0","");
            canvas.drawText(text,
                    PADDINGLEFT+(lineWidth*i)/(lineText.length)-mTextPaint.measureText(text)/2,
                    getHeight()*2/5, mTextPaint);
        }
    }


    /**
     * Lays out the value box for id 1: centered text, an inner icon right of the text, a rounded
     * outline around both, and an outer icon past the outline.
     */
    private void drawNGData(Canvas canvas) {
        String text=dataText;
        float dataX=getDataX();
        // Box edges for the unclamped position. The text is centered at dp6+dataX, so the outline
        // starts roundLeft left of the text and ends after a dp6 gap, the mipmapRight-wide icon
        // and another dp6.
        float boxLeft=dp6+dataX-mDataPaint.measureText(text)/2-roundLeft;
        float boxRight=dp6+dataX+mDataPaint.measureText(text)/2+dp6+mipmapRight+dp6;
        // maxBoxLeft reserves room after the box for a dp6 gap, an 18dp outer icon and a margin.
        // Example at 2 px per dp, with a 360 px view and a 100 px box: 360-12-36-12-100-12 = 188.
        // The box then ends at 288, and the outer icon runs from 300 to 336, leaving 12dp to the
        // right edge.
        float maxBoxLeft=getWidth()-dp6-mipmapRight-dp6-(boxRight-boxLeft)-dp6;
        if (boxLeft>maxBoxLeft) {
            // Moves dataX so that the box's left edge equals maxBoxLeft exactly. The
            // triangle marker still uses the unclamped getDataX(), so the box can sit to the left
            // of the marker.
            dataX=maxBoxLeft-dp6+mDataPaint.measureText(text)/2+roundLeft;
        }
        // The color is stored before drawing, so a later tap reports the color this box was
        // painted with.
        textColor=getNGResColor(data);
        mDataPaint.setColor(getNGResColor(data));
        // FILL is set again because the outline step of the previous draw left mDataPaint in
        // STROKE.
        mDataPaint.setStyle(Paint.Style.FILL);
        // The baseline sits at PADDINGTOP + 5dp, which is 20dp from the top, inside the outline's
        // 5dp to 27dp band.
        canvas.drawText(text,
                dp6+dataX-mDataPaint.measureText(text)/2,
                PADDINGTOP+CommonUtil.dp2px(getContext(), 5), mDataPaint);
        // Inner icon: starts dp6 after the text's right edge, is mipmapRight wide and spans y 7dp
        // to 25dp. With a null source rect, drawBitmap scales the whole bitmap into this rect.
        mDestRect=new RectF(dp6+dataX+mDataPaint.measureText(text)/2+dp6, mipmapTop, dp6+dataX+mDataPaint.measureText(text)/2+dp6+mipmapRight, mipmapBottom);
        canvas.drawBitmap(getNGBitmap2(), null, mDestRect, mDataPaint);
        // Recomputed from the possibly clamped dataX, these equal the outline edges checked by the
        // clamp.
        float dataXRight = dp6 + dataX + mDataPaint.measureText(text) / 2 + dp6 + mipmapRight + dp6;
        float dataXLeft = dp6 + dataX - mDataPaint.measureText(text) / 2 - roundLeft;

        // The outer icon runs from 6dp to 24dp past the outline, so it is 18dp wide like the inner
        // one and lies outside the tap area.
        mDestRect2=new RectF(dp6+dataXRight, mipmapTop, dp20+dataXRight+dp2+dp2, mipmapBottom);
        canvas.drawBitmap(getNGBitmap(), null, mDestRect2, mDataPaint);
        // onTouchEvent tests this rect. It covers the text and the inner icon but not the outer
        // icon.
        mDestRect3=new RectF(dataXLeft, roundTop, dataXRight, roundBottom);
        // The outline uses the same result color in STROKE style, with the 2 px width from init
        // and dp2 corner radii.
        mDataPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(mDestRect3, dp2, dp2,mDataPaint);

    }


    /**
     * Value box for id 2. Its color and outer icon follow dataRes codes "4" and "6", and the
     * outline edges are taken right after the clamp.
     */
    private void drawNDBData(Canvas canvas) {
        String text=dataText;
        float dataX=getDataX();
        float boxLeft=dp6+dataX-mDataPaint.measureText(text)/2-roundLeft;
        float boxRight=dp6+dataX+mDataPaint.measureText(text)/2+dp6+mipmapRight+dp6;
        float maxBoxLeft=getWidth()-dp6-mipmapRight-dp6-(boxRight-boxLeft)-dp6;
        // Shifts the box left only when it would overrun the right margin. The marker below the
        // bar keeps the unclamped position.
        if (boxLeft>maxBoxLeft) {
            dataX=maxBoxLeft-dp6+mDataPaint.measureText(text)/2+roundLeft;
        }
        float dataXLeft=dp6+dataX-mDataPaint.measureText(text)/2-roundLeft;
        float dataXRight=dp6+dataX+mDataPaint.measureText(text)/2+dp6+mipmapRight+dp6;
        // Green, red or orange, matching the outer icon that getNDBBitmap picks for the same code.
        textColor=getNDBResColor(data);
        mDataPaint.setColor(getNDBResColor(data));
        mDataPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(text,
                dp6+dataX-mDataPaint.measureText(text)/2,
                PADDINGTOP+CommonUtil.dp2px(getContext(), 5), mDataPaint);

        mDestRect=new RectF(dp6+dataX+mDataPaint.measureText(text)/2+dp6, mipmapTop, dp6+dataX+mDataPaint.measureText(text)/2+dp6+mipmapRight, mipmapBottom);

        canvas.drawBitmap(getNDBBitmap2(), null, mDestRect, mDataPaint);

        mDestRect2=new RectF(dp6+dataXRight, mipmapTop, dp20+dataXRight+dp2+dp2, mipmapBottom);
        canvas.drawBitmap(getNDBBitmap(), null, mDestRect2, mDataPaint);
        mDestRect3=new RectF(dataXLeft, roundTop, dataXRight, roundBottom);
        mDataPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(mDestRect3, dp2, dp2,mDataPaint);
    }

    /**
     * Value box for id 4. Its color and outer icon follow dataRes codes "7" and "9".
     */
    private void drawNYXSYData(Canvas canvas) {
        String text=dataText;
        float dataX=getDataX();
        float boxLeft=dp6+dataX-mDataPaint.measureText(text)/2-roundLeft;
        float boxRight=dp6+dataX+mDataPaint.measureText(text)/2+dp6+mipmapRight+dp6;
        float maxBoxLeft=getWidth()-dp6-mipmapRight-dp6-(boxRight-boxLeft)-dp6;
        // The same right-edge clamp, so the box and outer icon stay inside the view near the bar's
        // right end.
        if (boxLeft>maxBoxLeft) {
            dataX=maxBoxLeft-dp6+mDataPaint.measureText(text)/2+roundLeft;
        }
        float dataXLeft=dp6+dataX-mDataPaint.measureText(text)/2-roundLeft;
        float dataXRight=dp6+dataX+mDataPaint.measureText(text)/2+dp6+mipmapRight+dp6;
        // textColor has to be set during drawing, because onTouchEvent has no other source for the
        // color it reports.
        textColor=getNYXSYResColor(data);
        mDataPaint.setColor(getNYXSYResColor(data));
        mDataPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(text,
                dp6+dataX-mDataPaint.measureText(text)/2,
                PADDINGTOP+CommonUtil.dp2px(getContext(), 5), mDataPaint);

        mDestRect=new RectF(dp6+dataX+mDataPaint.measureText(text)/2+dp6, mipmapTop, dp6+dataX+mDataPaint.measureText(text)/2+dp6+mipmapRight, mipmapBottom);

        canvas.drawBitmap(getNYXSYBitmap2(), null, mDestRect, mDataPaint);

        mDestRect2=new RectF(dp6+dataXRight, mipmapTop, dp20+dataXRight+dp2+dp2, mipmapBottom);
        canvas.drawBitmap(getNYXSYBitmap(), null, mDestRect2, mDataPaint);
        mDestRect3=new RectF(dataXLeft, roundTop, dataXRight, roundBottom);
        mDataPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(mDestRect3, dp2, dp2,mDataPaint);
    }

    /**
     * Value box for id 8. Its color and outer icon follow dataRes codes "10" and "12".
     */
    private void drawNTData(Canvas canvas) {
        String text=dataText;
        float dataX=getDataX();
        float boxLeft=dp6+dataX-mDataPaint.measureText(text)/2-roundLeft;
        float boxRight=dp6+dataX+mDataPaint.measureText(text)/2+dp6+mipmapRight+dp6;
        float maxBoxLeft=getWidth()-dp6-mipmapRight-dp6-(boxRight-boxLeft)-dp6;
        // The clamp only ever moves the box left; a value near the left end keeps the box starting
        // just left of the marker.
        if (boxLeft>maxBoxLeft) {
            dataX=maxBoxLeft-dp6+mDataPaint.measureText(text)/2+roundLeft;
        }
        float dataXLeft=dp6+dataX-mDataPaint.measureText(text)/2-roundLeft;
        float dataXRight=dp6+dataX+mDataPaint.measureText(text)/2+dp6+mipmapRight+dp6;
        textColor=getNTResColor(data);
        mDataPaint.setColor(getNTResColor(data));
        mDataPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(text,
                dp6+dataX-mDataPaint.measureText(text)/2,
                PADDINGTOP+CommonUtil.dp2px(getContext(), 5), mDataPaint);

        mDestRect=new RectF(dp6+dataX+mDataPaint.measureText(text)/2+dp6, mipmapTop, dp6+dataX+mDataPaint.measureText(text)/2+dp6+mipmapRight, mipmapBottom);

        canvas.drawBitmap(getNTBitmap2(), null, mDestRect, mDataPaint);

        mDestRect2=new RectF(dp6+dataXRight, mipmapTop, dp20+dataXRight+dp2+dp2, mipmapBottom);
        canvas.drawBitmap(getNTBitmap(), null, mDestRect2, mDataPaint);
        mDestRect3=new RectF(dataXLeft, roundTop, dataXRight, roundBottom);
        mDataPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(mDestRect3, dp2, dp2,mDataPaint);
    }

    /**
     * Value box for id 10. The color tests code "14", while the outer icon tests "13" and "18".
     */
    private void drawNDYData(Canvas canvas) {
        String text=dataText;
        float dataX=getDataX();
        float boxLeft=dp6+dataX-mDataPaint.measureText(text)/2-roundLeft;
        float boxRight=dp6+dataX+mDataPaint.measureText(text)/2+dp6+mipmapRight+dp6;
        float maxBoxLeft=getWidth()-dp6-mipmapRight-dp6-(boxRight-boxLeft)-dp6;
        if (boxLeft>maxBoxLeft) {
            dataX=maxBoxLeft-dp6+mDataPaint.measureText(text)/2+roundLeft;
        }
        float dataXLeft=dp6+dataX-mDataPaint.measureText(text)/2-roundLeft;
        float dataXRight=dp6+dataX+mDataPaint.measureText(text)/2+dp6+mipmapRight+dp6;
        // Example: code "14" gives green text with icon_xiaolian, and code "13" gives red text
        // with icon_kulian.
        textColor=getNDYResColor(data);
        mDataPaint.setColor(getNDYResColor(data));
        mDataPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(text,
                dp6+dataX-mDataPaint.measureText(text)/2,
                PADDINGTOP+CommonUtil.dp2px(getContext(), 5), mDataPaint);

        mDestRect=new RectF(dp6+dataX+mDataPaint.measureText(text)/2+dp6, mipmapTop, dp6+dataX+mDataPaint.measureText(text)/2+dp6+mipmapRight, mipmapBottom);

        canvas.drawBitmap(getNDYBitmap2(), null, mDestRect, mDataPaint);

        mDestRect2=new RectF(dp6+dataXRight, mipmapTop, dp20+dataXRight+dp2+dp2, mipmapBottom);
        canvas.drawBitmap(getNDYBitmap(), null, mDestRect2, mDataPaint);
        mDestRect3=new RectF(dataXLeft, roundTop, dataXRight, roundBottom);
        mDataPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(mDestRect3, dp2, dp2,mDataPaint);
    }

    /**
     * Value box for id 20. The color depends on code "15", while the outer icon depends on the
     * numeric value in data.
     */
    private void drawNSJData(Canvas canvas) {
        String text=dataText;
        float dataX=getDataX();
        float boxLeft=dp6+dataX-mDataPaint.measureText(text)/2-roundLeft;
        float boxRight=dp6+dataX+mDataPaint.measureText(text)/2+dp6+mipmapRight+dp6;
        float maxBoxLeft=getWidth()-dp6-mipmapRight-dp6-(boxRight-boxLeft)-dp6;
        if (boxLeft>maxBoxLeft) {
            dataX=maxBoxLeft-dp6+mDataPaint.measureText(text)/2+roundLeft;
        }
        float dataXLeft=dp6+dataX-mDataPaint.measureText(text)/2-roundLeft;
        float dataXRight=dp6+dataX+mDataPaint.measureText(text)/2+dp6+mipmapRight+dp6;
        // Blue for "15" and purple otherwise, unlike the green/red scheme of the other layouts.
        textColor=getNSJResColor(data);
        mDataPaint.setColor(getNSJResColor(data));
        mDataPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(text,
                dp6+dataX-mDataPaint.measureText(text)/2,
                PADDINGTOP+CommonUtil.dp2px(getContext(), 5), mDataPaint);

        mDestRect=new RectF(dp6+dataX+mDataPaint.measureText(text)/2+dp6, mipmapTop, dp6+dataX+mDataPaint.measureText(text)/2+dp6+mipmapRight, mipmapBottom);

        canvas.drawBitmap(getNSJBitmap2(), null, mDestRect, mDataPaint);

        mDestRect2=new RectF(dp6+dataXRight, mipmapTop, dp20+dataXRight+dp2+dp2, mipmapBottom);
        canvas.drawBitmap(getNSJBitmap(), null, mDestRect2, mDataPaint);
        mDestRect3=new RectF(dataXLeft, roundTop, dataXRight, roundBottom);
        mDataPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(mDestRect3, dp2, dp2,mDataPaint);
    }

    /**
     * Places id 20's two labels. x = PADDINGLEFT + lineWidth*k/(2n) is the middle of segment
     * (k-1)/2 for odd k. With n = 6, k = 3 centers label 0 over the 5 to 6 segment and k = 9
     * centers label 1 over the 8 to 10 segment.
     */
    private void drawNSJResText(Canvas canvas) {
        for (int i=0;i<lineRes.length;i++) {
            switch (i){
                case 0:
                    // The y is integer 4/5 of the height plus PADDINGTOP; a 150 px view gives 120
                    // + PADDINGTOP.
                    canvas.drawText(lineRes[i],
                            PADDINGLEFT+(lineWidth*3)/(lineText.length*2)-mTextPaint.measureText(lineRes[i])/2,
                            getHeight()*4/5+PADDINGTOP, mTextPaint);
                    break;
                case 1:
                    canvas.drawText(lineRes[i],
                            PADDINGLEFT+(lineWidth*9)/(lineText.length*2)-mTextPaint.measureText(lineRes[i])/2,
                            getHeight()*4/5+PADDINGTOP, mTextPaint);
                    break;
            }
        }
    }

    /**
     * Id 10 labels at k = 1, 3 and 7: the middles of segments 0 to 3.2, 3.2 to 16 and 33 to 66.
     */
    private void drawNDYResText(Canvas canvas) {
        for (int i=0;i<lineRes.length;i++) {
            switch (i){
                case 0:
                    canvas.drawText(lineRes[i],
                            PADDINGLEFT+(lineWidth*1)/(lineText.length*2)-mTextPaint.measureText(lineRes[i])/2,
                            getHeight()*4/5+PADDINGTOP, mTextPaint);
                    break;
                case 1:
                    canvas.drawText(lineRes[i],
                            PADDINGLEFT+(lineWidth*3)/(lineText.length*2)-mTextPaint.measureText(lineRes[i])/2,
                            getHeight()*4/5+PADDINGTOP, mTextPaint);
                    break;
                case 2:
                    canvas.drawText(lineRes[i],
                            PADDINGLEFT+(lineWidth*7)/(lineText.length*2)-mTextPaint.measureText(lineRes[i])/2,
                            getHeight()*4/5+PADDINGTOP, mTextPaint);
                    break;
            }
        }
    }

    /**
     * Id 8 labels. k = 1 is the middle of 0 to 2.8; k = 4 is even, so it lands on tick 2 (value
     * 5.5); k = 9 is the middle of 28 to 55.
     */
    private void drawNTResText(Canvas canvas) {
        for (int i=0;i<lineRes.length;i++) {
            switch (i){
                case 0:
                    canvas.drawText(lineRes[i],
                            PADDINGLEFT+(lineWidth*1)/(lineText.length*2)-mTextPaint.measureText(lineRes[i])/2,
                            getHeight()*4/5+PADDINGTOP, mTextPaint);
                    break;
                case 1:
                    canvas.drawText(lineRes[i],
                            PADDINGLEFT+(lineWidth*4)/(lineText.length*2)-mTextPaint.measureText(lineRes[i])/2,
                            getHeight()*4/5+PADDINGTOP, mTextPaint);
                    break;
                case 2:
                    canvas.drawText(lineRes[i],
                            PADDINGLEFT+(lineWidth*9)/(lineText.length*2)-mTextPaint.measureText(lineRes[i])/2,
                            getHeight()*4/5+PADDINGTOP, mTextPaint);
                    break;
            }
        }
    }

    /**
     * Id 4 labels at k = 1, 3 and 7: the middles of segments 0 to 10, 10 to 25 and 40 to 60.
     */
    private void drawNYXSYResText(Canvas canvas) {
        for (int i=0;i<lineRes.length;i++) {
            switch (i){
                case 0:
                    canvas.drawText(lineRes[i],
                            PADDINGLEFT+(lineWidth*1)/(lineText.length*2)-mTextPaint.measureText(lineRes[i])/2,
                            getHeight()*4/5+PADDINGTOP, mTextPaint);
                    break;
                case 1:
                    canvas.drawText(lineRes[i],
                            PADDINGLEFT+(lineWidth*3)/(lineText.length*2)-mTextPaint.measureText(lineRes[i])/2,
                            getHeight()*4/5+PADDINGTOP, mTextPaint);
                    break;
                case 2:
                    canvas.drawText(lineRes[i],
                            PADDINGLEFT+(lineWidth*7)/(lineText.length*2)-mTextPaint.measureText(lineRes[i])/2,
                            getHeight()*4/5+PADDINGTOP, mTextPaint);
                    break;
            }
        }
    }

    /**
     * Id 2 labels at k = 1, 3 and 7: the middles of segments 0 to 0.15, 0.15 to 0.3 and 1.0 to
     * 3.0.
     */
    private void drawNDBResText(Canvas canvas) {
        for (int i=0;i<lineRes.length;i++) {
            switch (i){
                case 0:
                    canvas.drawText(lineRes[i],
                            PADDINGLEFT+(lineWidth*1)/(lineText.length*2)-mTextPaint.measureText(lineRes[i])/2,
                            getHeight()*4/5+PADDINGTOP, mTextPaint);
                    break;
                case 1:
                    canvas.drawText(lineRes[i],
                            PADDINGLEFT+(lineWidth*3)/(lineText.length*2)-mTextPaint.measureText(lineRes[i])/2,
                            getHeight()*4/5+PADDINGTOP, mTextPaint);
                    break;
                case 2:
                    canvas.drawText(lineRes[i],
                            PADDINGLEFT+(lineWidth*7)/(lineText.length*2)-mTextPaint.measureText(lineRes[i])/2,
                            getHeight()*4/5+PADDINGTOP, mTextPaint);
                    break;
            }
        }
    }

    /**
     * Id 1 has five ticks, so k runs over tenths of lineWidth. k = 4 and k = 8 fall on ticks 2 and
     * 4 (values 5 and 100), and k = 1 is the middle of segment 0 to 1.
     */
    private void drawNGResText(Canvas canvas) {
        for (int i=0;i<lineRes.length;i++) {
            switch (i){
                case 0:
                    // The first label is nudged dp6-dp2, which is 4dp, further left than the
                    // middle of its segment.
                    canvas.drawText(lineRes[i],
                            PADDINGLEFT+(lineWidth*1)/(lineText.length*2)-mTextPaint.measureText(lineRes[i])/2-dp6+dp2,
                            getHeight()*4/5+PADDINGTOP, mTextPaint);
                    break;
                case 1:
                    canvas.drawText(lineRes[i],
                            PADDINGLEFT+(lineWidth*4)/(lineText.length*2)-mTextPaint.measureText(lineRes[i])/2,
                            getHeight()*4/5+PADDINGTOP, mTextPaint);
                    break;
                case 2:
                    canvas.drawText(lineRes[i],
                            PADDINGLEFT+(lineWidth*8)/(lineText.length*2)-mTextPaint.measureText(lineRes[i])/2,
                            getHeight()*4/5+PADDINGTOP, mTextPaint);
                    break;
            }
        }
    }

    /**
     * Limit ticks for id 20. Each tick spans 5dp above to 5dp below the bar's center, matching the
     * 10dp stroke. The blue tick at index 3 (value 7) extends 26dp further down toward the labels,
     * and the other ticks are thin white lines. No layout marks tick 0, the bar's left end.
     */
    private void drawNSJLimitLine(Canvas canvas) {
        // The colored tick is 1.5dp converted to px, while the white ticks below use a raw 1.5 px.
        mCirclePaint.setStrokeWidth(CommonUtil.dp2px(getContext(), 1.5f));
        mCirclePaint.setColor(0xff3292e8);
        canvas.drawLine(PADDINGLEFT+(lineWidth*3)/lineText.length,
                getHeight()/2- CommonUtil.dp2px(getContext(), 5)+PADDINGTOP,
                PADDINGLEFT+(lineWidth*3)/lineText.length,
                getHeight()/2+ CommonUtil.dp2px(getContext(), 5)+PADDINGTOP+CommonUtil.dp2px(getContext(), 26), mCirclePaint);
        // Width and color are reset here because mCirclePaint still holds the blue tick's
        // settings.
        mCirclePaint.setStrokeWidth(1.5f);
        mCirclePaint.setColor(Color.WHITE);
        canvas.drawLine(PADDINGLEFT+(lineWidth*1)/lineText.length,
                getHeight()/2- CommonUtil.dp2px(getContext(), 5)+PADDINGTOP,
                PADDINGLEFT+(lineWidth*1)/lineText.length,
                getHeight()/2+ CommonUtil.dp2px(getContext(), 5)+PADDINGTOP, mCirclePaint);
        canvas.drawLine(PADDINGLEFT+(lineWidth*2)/lineText.length,
                getHeight()/2- CommonUtil.dp2px(getContext(), 5)+PADDINGTOP,
                PADDINGLEFT+(lineWidth*2)/lineText.length,
                getHeight()/2+ CommonUtil.dp2px(getContext(), 5)+PADDINGTOP, mCirclePaint);
        canvas.drawLine(PADDINGLEFT+(lineWidth*4)/lineText.length,
                getHeight()/2- CommonUtil.dp2px(getContext(), 5)+PADDINGTOP,
                PADDINGLEFT+(lineWidth*4)/lineText.length,
                getHeight()/2+ CommonUtil.dp2px(getContext(), 5)+PADDINGTOP, mCirclePaint);
        canvas.drawLine(PADDINGLEFT+(lineWidth*5)/lineText.length,
                getHeight()/2- CommonUtil.dp2px(getContext(), 5)+PADDINGTOP,
                PADDINGLEFT+(lineWidth*5)/lineText.length,
                getHeight()/2+ CommonUtil.dp2px(getContext(), 5)+PADDINGTOP, mCirclePaint);

    }

    /**
     * Id 10: blue long tick at index 1 (value 3.2), red long tick at index 2 (value 16), white
     * short ticks at 3, 4 and 5.
     */
    private void drawNDYLimitLine(Canvas canvas) {
        mCirclePaint.setStrokeWidth(CommonUtil.dp2px(getContext(), 1.5f));
        mCirclePaint.setColor(0xff3292e8);
        canvas.drawLine(PADDINGLEFT+(lineWidth*1)/lineText.length,
                getHeight()/2- CommonUtil.dp2px(getContext(), 5)+PADDINGTOP,
                PADDINGLEFT+(lineWidth*1)/lineText.length,
                getHeight()/2+ CommonUtil.dp2px(getContext(), 5)+PADDINGTOP+CommonUtil.dp2px(getContext(), 26), mCirclePaint);
        // Only the color changes, so the red tick keeps the 1.5dp width set above.
        mCirclePaint.setColor(0xffff455d);
        canvas.drawLine(PADDINGLEFT+(lineWidth*2)/lineText.length,
                getHeight()/2- CommonUtil.dp2px(getContext(), 5)+PADDINGTOP,
                PADDINGLEFT+(lineWidth*2)/lineText.length,
                getHeight()/2+ CommonUtil.dp2px(getContext(), 5)+PADDINGTOP+CommonUtil.dp2px(getContext(), 26), mCirclePaint);
        mCirclePaint.setStrokeWidth(1.5f);
        mCirclePaint.setColor(Color.WHITE);
        canvas.drawLine(PADDINGLEFT+(lineWidth*3)/lineText.length,
                getHeight()/2- CommonUtil.dp2px(getContext(), 5)+PADDINGTOP,
                PADDINGLEFT+(lineWidth*3)/lineText.length,
                getHeight()/2+ CommonUtil.dp2px(getContext(), 5)+PADDINGTOP, mCirclePaint);
        canvas.drawLine(PADDINGLEFT+(lineWidth*4)/lineText.length,
                getHeight()/2- CommonUtil.dp2px(getContext(), 5)+PADDINGTOP,
                PADDINGLEFT+(lineWidth*4)/lineText.length,
                getHeight()/2+ CommonUtil.dp2px(getContext(), 5)+PADDINGTOP, mCirclePaint);
        canvas.drawLine(PADDINGLEFT+(lineWidth*5)/lineText.length,
                getHeight()/2- CommonUtil.dp2px(getContext(), 5)+PADDINGTOP,
                PADDINGLEFT+(lineWidth*5)/lineText.length,
                getHeight()/2+ CommonUtil.dp2px(getContext(), 5)+PADDINGTOP, mCirclePaint);

    }

    /**
     * Id 8: blue long tick at index 1 (value 2.8), red long tick at index 3 (value 14), white
     * short ticks at 2, 4 and 5.
     */
    private void drawNTLimitLine(Canvas canvas) {
        mCirclePaint.setStrokeWidth(CommonUtil.dp2px(getContext(), 1.5f));
        mCirclePaint.setColor(0xff3292e8);
        canvas.drawLine(PADDINGLEFT+(lineWidth)/lineText.length,
                getHeight()/2- CommonUtil.dp2px(getContext(), 5)+PADDINGTOP,
                PADDINGLEFT+(lineWidth)/lineText.length,
                getHeight()/2+ CommonUtil.dp2px(getContext(), 5)+PADDINGTOP+CommonUtil.dp2px(getContext(), 26), mCirclePaint);
        mCirclePaint.setColor(0xffff455d);
        canvas.drawLine(PADDINGLEFT+(lineWidth*3)/lineText.length,
                getHeight()/2- CommonUtil.dp2px(getContext(), 5)+PADDINGTOP,
                PADDINGLEFT+(lineWidth*3)/lineText.length,
                getHeight()/2+ CommonUtil.dp2px(getContext(), 5)+PADDINGTOP+CommonUtil.dp2px(getContext(), 26), mCirclePaint);
        mCirclePaint.setStrokeWidth(1.5f);
        mCirclePaint.setColor(Color.WHITE);
        canvas.drawLine(PADDINGLEFT+(lineWidth*2)/lineText.length,
                getHeight()/2- CommonUtil.dp2px(getContext(), 5)+PADDINGTOP,
                PADDINGLEFT+(lineWidth*2)/lineText.length,
                getHeight()/2+ CommonUtil.dp2px(getContext(), 5)+PADDINGTOP, mCirclePaint);
        canvas.drawLine(PADDINGLEFT+(lineWidth*4)/lineText.length,
                getHeight()/2- CommonUtil.dp2px(getContext(), 5)+PADDINGTOP,
                PADDINGLEFT+(lineWidth*4)/lineText.length,
                getHeight()/2+ CommonUtil.dp2px(getContext(), 5)+PADDINGTOP, mCirclePaint);
        canvas.drawLine(PADDINGLEFT+(lineWidth*5)/lineText.length,
                getHeight()/2-CommonUtil.dp2px(getContext(), 5)+PADDINGTOP,
                PADDINGLEFT+(lineWidth*5)/lineText.length,
                getHeight()/2+CommonUtil.dp2px(getContext(), 5)+PADDINGTOP, mCirclePaint);

    }

    /**
     * Id 4: blue long tick at index 1 (value 10), red long tick at index 2 (value 25), white short
     * ticks at 3, 4 and 5.
     */
    private void drawNYXSYLimitLine(Canvas canvas) {
        mCirclePaint.setStrokeWidth(CommonUtil.dp2px(getContext(), 1.5f));
        mCirclePaint.setColor(0xff3292e8);
        canvas.drawLine(PADDINGLEFT+(lineWidth)/lineText.length,
                getHeight()/2- CommonUtil.dp2px(getContext(), 5)+PADDINGTOP,
                PADDINGLEFT+(lineWidth)/lineText.length,
                getHeight()/2+ CommonUtil.dp2px(getContext(), 5)+PADDINGTOP+CommonUtil.dp2px(getContext(), 26), mCirclePaint);
        mCirclePaint.setColor(0xffff455d);
        canvas.drawLine(PADDINGLEFT+(lineWidth*2)/lineText.length,
                getHeight()/2- CommonUtil.dp2px(getContext(), 5)+PADDINGTOP,
                PADDINGLEFT+(lineWidth*2)/lineText.length,
                getHeight()/2+ CommonUtil.dp2px(getContext(), 5)+PADDINGTOP+CommonUtil.dp2px(getContext(), 26), mCirclePaint);
        mCirclePaint.setStrokeWidth(1.5f);
        mCirclePaint.setColor(Color.WHITE);
        canvas.drawLine(PADDINGLEFT+(lineWidth*3)/lineText.length,
                getHeight()/2- CommonUtil.dp2px(getContext(), 5)+PADDINGTOP,
                PADDINGLEFT+(lineWidth*3)/lineText.length,
                getHeight()/2+ CommonUtil.dp2px(getContext(), 5)+PADDINGTOP, mCirclePaint);
        canvas.drawLine(PADDINGLEFT+(lineWidth*4)/lineText.length,
                getHeight()/2- CommonUtil.dp2px(getContext(), 5)+PADDINGTOP,
                PADDINGLEFT+(lineWidth*4)/lineText.length,
                getHeight()/2+ CommonUtil.dp2px(getContext(), 5)+PADDINGTOP, mCirclePaint);
        canvas.drawLine(PADDINGLEFT+(lineWidth*5)/lineText.length,
                getHeight()/2-CommonUtil.dp2px(getContext(), 5)+PADDINGTOP,
                PADDINGLEFT+(lineWidth*5)/lineText.length,
                getHeight()/2+CommonUtil.dp2px(getContext(), 5)+PADDINGTOP, mCirclePaint);

    }

    /**
     * Id 2: blue long tick at index 1 (value 0.15), red long tick at index 2 (value 0.3), white
     * short ticks at 3, 4 and 5.
     */
    private void drawNDBLimitLine(Canvas canvas) {
        mCirclePaint.setStrokeWidth(CommonUtil.dp2px(getContext(), 1.5f));
        mCirclePaint.setColor(0xff3292e8);
        canvas.drawLine(PADDINGLEFT+(lineWidth)/lineText.length,
                getHeight()/2- CommonUtil.dp2px(getContext(), 5)+PADDINGTOP,
                PADDINGLEFT+(lineWidth)/lineText.length,
                getHeight()/2+ CommonUtil.dp2px(getContext(), 5)+PADDINGTOP+CommonUtil.dp2px(getContext(), 26), mCirclePaint);
        mCirclePaint.setColor(0xffff455d);
        canvas.drawLine(PADDINGLEFT+(lineWidth*2)/lineText.length,
                getHeight()/2- CommonUtil.dp2px(getContext(), 5)+PADDINGTOP,
                PADDINGLEFT+(lineWidth*2)/lineText.length,
                getHeight()/2+ CommonUtil.dp2px(getContext(), 5)+PADDINGTOP+CommonUtil.dp2px(getContext(), 26), mCirclePaint);
        mCirclePaint.setStrokeWidth(1.5f);
        mCirclePaint.setColor(Color.WHITE);
        canvas.drawLine(PADDINGLEFT+(lineWidth*3)/lineText.length,
                getHeight()/2- CommonUtil.dp2px(getContext(), 5)+PADDINGTOP,
                PADDINGLEFT+(lineWidth*3)/lineText.length,
                getHeight()/2+ CommonUtil.dp2px(getContext(), 5)+PADDINGTOP, mCirclePaint);
        canvas.drawLine(PADDINGLEFT+(lineWidth*4)/lineText.length,
                getHeight()/2- CommonUtil.dp2px(getContext(), 5)+PADDINGTOP,
                PADDINGLEFT+(lineWidth*4)/lineText.length,
                getHeight()/2+ CommonUtil.dp2px(getContext(), 5)+PADDINGTOP, mCirclePaint);
        canvas.drawLine(PADDINGLEFT+(lineWidth*5)/lineText.length,
                getHeight()/2-CommonUtil.dp2px(getContext(), 5)+PADDINGTOP,
                PADDINGLEFT+(lineWidth*5)/lineText.length,
                getHeight()/2+CommonUtil.dp2px(getContext(), 5)+PADDINGTOP, mCirclePaint);

    }

    /**
     * Id 1 has five ticks, so the last index is 4. Blue long tick at index 1 (value 1), red long
     * tick at index 3 (value 10), white short ticks at 2 and 4.
     */
    private void drawNGLimitLine(Canvas canvas) {
        mCirclePaint.setStrokeWidth(CommonUtil.dp2px(getContext(), 1.5f));
        mCirclePaint.setColor(0xff3292e8);
        canvas.drawLine(PADDINGLEFT+(lineWidth)/lineText.length,
                getHeight()/2 -CommonUtil.dp2px(getContext(), 5)+PADDINGTOP,
                PADDINGLEFT+(lineWidth)/lineText.length, getHeight()/2+ CommonUtil.dp2px(getContext(), 5)+PADDINGTOP+CommonUtil.dp2px(getContext(), 26), mCirclePaint);
        mCirclePaint.setColor(0xffff455d);
        canvas.drawLine(PADDINGLEFT+(lineWidth*3)/lineText.length,
                getHeight()/2- CommonUtil.dp2px(getContext(), 5)+PADDINGTOP,
                PADDINGLEFT+(lineWidth*3)/lineText.length, getHeight()/2+ CommonUtil.dp2px(getContext(), 5)+PADDINGTOP+CommonUtil.dp2px(getContext(), 26), mCirclePaint);
        mCirclePaint.setStrokeWidth(1.5f);
        mCirclePaint.setColor(Color.WHITE);
        canvas.drawLine(PADDINGLEFT+(lineWidth*2)/lineText.length, getHeight()/2- CommonUtil.dp2px(getContext(), 5)+PADDINGTOP, PADDINGLEFT+(lineWidth*2)/lineText.length,
                getHeight()/2+ CommonUtil.dp2px(getContext(), 5)+PADDINGTOP, mCirclePaint);
        canvas.drawLine(PADDINGLEFT+(lineWidth*4)/lineText.length, getHeight()/2- CommonUtil.dp2px(getContext(), 5)+PADDINGTOP, PADDINGLEFT+(lineWidth*4)/lineText.length,
                getHeight()/2+ CommonUtil.dp2px(getContext(), 5)+PADDINGTOP, mCirclePaint);
    }

    /**
     * Centers each grade mark in its segment. With seg = lineWidth/n, the text's left edge is
     * PADDINGLEFT + i*seg + (seg - textWidth)/2. Marks sit at 2/5 of the height plus PADDINGTOP,
     * below the tick values at 3/10.
     */
    private void drawShijiAdd(Canvas canvas) {
        for (int i=0;i<lineAdd.length;i++) {
            String text=lineAdd[i];
            canvas.drawText(text,
                    PADDINGLEFT+(lineWidth/lineText.length-mTextPaint.measureText(text))/2+(lineWidth*i)/lineText.length,
                    getHeight()*2/5+PADDINGTOP, mTextPaint);
        }
    }

    /**
     * Filled triangle pointing up at the value. Its apex sits on the bar's lower edge (center +
     * 5dp, half the 10dp stroke), and its 14dp base lies 12dp lower. It uses the unclamped
     * getDataX, so it stays on the value even when the box above is shifted.
     */
    private void drawResPosition(Canvas canvas) {
        Path path=new Path();
        path.moveTo(getDataX(), getHeight()/2+ CommonUtil.dp2px(getContext(), 5)+PADDINGTOP);
        path.lineTo(getDataX()-CommonUtil.dp2px(getContext(), 7), getHeight()/2+CommonUtil.dp2px(getContext(), 17)+PADDINGTOP);
        path.lineTo(getDataX()+CommonUtil.dp2px(getContext(), 7), getHeight()/2+CommonUtil.dp2px(getContext(), 17)+PADDINGTOP);
        path.close();
        canvas.drawPath(path, mDataPositionPaint);
    }
    /**
     * Id 1 color depends only on dataRes: "2" gives green, any other code red. The data argument
     * is not read.
     */
    private int getNGResColor(double data ) {
        if (dataRes.equals("2")) {
            return COLOR_GREEN;
        } else {
            return COLOR_RED;
        }

    }
    /**
     * Both branches decode icon_sound_blue, so the inner icon is the same for every code. Each
     * call decodes a new Bitmap from resources.
     */
    private Bitmap getNGBitmap2() {
        if (dataRes.equals("2")) {
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sound_blue);
        }else
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sound_blue);
    }

    /**
     * Code "2" picks icon_xiaolian; any other code picks icon_kulian.
     */
    private Bitmap getNGBitmap() {
        if (dataRes.equals("2")) {
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xiaolian);
        }else
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_kulian);
    }

    /**
     * "4" gives green, "6" red, anything else orange. The second if is not joined by else, but the
     * first branch returns, so the effect equals an else-if chain.
     */
    private int getNDBResColor(double data ) {
        if (dataRes.equals("4")) {
            return COLOR_GREEN;
        } if( dataRes.equals("6")){
        return COLOR_RED;
        }else
            return COLOR_ORANGE;
    }


    /**
     * "4" gives icon_xiaolian, "6" icon_kulian, anything else icon_yisi, in step with the green,
     * red and orange colors.
     */
    private Bitmap getNDBBitmap() {

        if (dataRes.equals("4")) {
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xiaolian);
        } if( dataRes.equals("6")){
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_kulian);
        }else
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_yisi);

    }
    /**
     * All three branches decode icon_sound_blue.
     */
    private Bitmap getNDBBitmap2() {
        if (dataRes.equals("4")) {
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sound_blue);
        } if( dataRes.equals("6")){
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sound_blue);
        }else
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sound_blue);
    }
    /**
     * "7" gives green, "9" red, anything else orange.
     */
    private int getNYXSYResColor(double data ) {
        if (dataRes.equals("7")) {
            return COLOR_GREEN;
        } if( dataRes.equals("9")){
            return COLOR_RED;
        }else
            return COLOR_ORANGE;
    }
    /**
     * "7" gives icon_xiaolian, "9" icon_kulian, anything else icon_yisi.
     */
    private Bitmap getNYXSYBitmap() {
        if (dataRes.equals("7")) {
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xiaolian);
        } if( dataRes.equals("9")){
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_kulian);
        }else
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_yisi);
    }
    /**
     * All paths decode icon_sound_blue.
     */
    private Bitmap getNYXSYBitmap2() {
        if (dataRes.equals("7")) {
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sound_blue);
        } if( dataRes.equals("9")){
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sound_blue);
        }

            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sound_blue);
    }
    /**
     * "10" gives green, "12" red, anything else orange.
     */
    private int getNTResColor(double data ) {
        if (dataRes.equals("10")) {
            return COLOR_GREEN;
        } if( dataRes.equals("12")){
            return COLOR_RED;
        }else
            return COLOR_ORANGE;
    }
    /**
     * "10" gives icon_xiaolian, "12" icon_kulian, anything else icon_yisi.
     */
    private Bitmap getNTBitmap() {
        if (dataRes.equals("10")) {
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xiaolian);
        } if( dataRes.equals("12")){
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_kulian);
        }else
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_yisi);
    }
    /**
     * All branches decode icon_sound_blue.
     */
    private Bitmap getNTBitmap2() {
        if (dataRes.equals("10")) {
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sound_blue);
        } if( dataRes.equals("12")){
        return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sound_blue);
        }else
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sound_blue);
    }
    /**
     * "14" gives green; any other code red.
     */
    private int getNDYResColor(double data ) {
        if (dataRes.equals("14")) {
            return COLOR_GREEN;
        } else {
            return COLOR_RED;
        }
    }
    /**
     * "13" or "18" gives icon_kulian; every other code, including "14", gives icon_xiaolian.
     */
    private Bitmap getNDYBitmap() {
        if (dataRes.equals("13")) {
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_kulian);
        } if( dataRes.equals("18")){
        return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_kulian);
        }else
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xiaolian);
    }
    /**
     * Both branches decode icon_sound_blue.
     */
    private Bitmap getNDYBitmap2() {
        if (dataRes.equals("13")) {
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sound_blue);
        }
        else
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sound_blue);
    }
    /**
     * "15" gives blue; any other code purple.
     */
    private int getNSJResColor(double data ) {
        if (dataRes.equals("15")) {
            return COLOR_BLUE;
        } else {
            return COLOR_PURPLE;
        }
    }
    /**
     * Picked by value, not code. 5.2 gives icon_yisi, 5.5 through 8.0 gives icon_xiaolian, and 8.5
     * or exactly 9.0 gives icon_yisi. Below 5 or above 9, such as 4.9 or 9.3, gives icon_kulian.
     */
    private Bitmap getNSJBitmap() {
        if (data>=5&&data<5.5) {
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_yisi);
        } else if (data>=5.5&&data<=8.0){
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xiaolian);
        } else if (data>8.0&&data<=9.0){
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_yisi);
        } else {
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_kulian);
        }
    }
    /**
     * All four ranges decode icon_sound_blue.
     */
    private Bitmap getNSJBitmap2() {
        if (data>=5&&data<5.5) {
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sound_blue);
        } else if (data>=5.5&&data<=8.0){
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sound_blue);
        } else if (data>8.0&&data<=9.0){
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sound_blue);
        } else {
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sound_blue);
        }
    }

    /**
     * Writes each tick value centered on its tick, at 3/10 of the height plus PADDINGTOP.
     * String.valueOf on a double gives "10.0", "0.0" or "2.8"; removing ".0" turns these into
     * "10", "0" and "2.8".
     */
    private void drawShijiText(Canvas canvas) {
        for (int i=0;i<lineText.length;i++) {
            String text=String.valueOf(lineText[i]).replace(".0","");
            canvas.drawText(text,
                    PADDINGLEFT+(lineWidth*i)/(lineText.length)-mTextPaint.measureText(text)/2,
                    getHeight()*3/10+PADDINGTOP, mTextPaint);
        }
    }

    /**
     * The gradient spans x from 0 to getWidth rather than the padded bar, so the bar's ends show
     * colors a little inside the first and last stops. The ROUND cap adds half the stroke width
     * beyond each end.
     */
    private void drawLine(Canvas canvas) {
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        LinearGradient linearGradient = new LinearGradient(0, 0, getWidth(),
                0, lineColor, positions, Shader.TileMode.CLAMP);
        mPaint.setShader(linearGradient);
        canvas.drawLine(PADDINGLEFT, getHeight()/2+PADDINGTOP, getWidth()-PADDINGLRIGHT, getHeight()/2+PADDINGTOP, mPaint);
    }
    private float getRadio() {
        for (int i=0;i<lineText.length;i++) {
            if (data<lineText[i]) {
                if (i==0){
                    return  0;
                } else {
                    return (float)((i-1+(data-lineText[i-1])/(lineText[i]-lineText[i-1]))/(lineText.length-1));
                }
            }
        }
        return 1;
    }

    /**
     * Maps data to an x on the bar. It finds the first tick i with data at or below it and
     * interpolates within segment i-1, so the result lies at (i-1 + fraction)/n of lineWidth.
     */
    private float getDataX() {
        float endX=getWidth()-PADDINGLRIGHT;
        for (int i=0;i<lineText.length;i++) {
            // Using <= puts a value equal to a tick exactly on it. With ticks {0,5,6,7,8,10}, data
            // 6 stops at i = 2, giving (1 + 1)/6, which is tick 2.
            if (data<=lineText[i]) {
                if (i==0){
                    // Data at or below the first tick, negatives included, pins the marker to the
                    // bar's left end.
                    return  PADDINGLEFT;
                } else {
                    // Example with ticks {0,5,6,7,8,10}, lineWidth 300 and PADDINGLEFT 30: data
                    // 7.5 stops at i = 4. The fraction (7.5-7)/(8-7) = 0.5 gives 3.5/6 of 300 =
                    // 175, so x = 205.
                    return (float)((endX-PADDINGLEFT)*(i-1+(data-lineText[i-1])/(lineText[i]-lineText[i-1]))/lineText.length+PADDINGLEFT);
                }
            }
        }
        // Values above the last tick go to one fixed spot: 2/(3n) of lineWidth plus 10 px left of
        // the right end. With n = 6 and lineWidth 300, that is about 43 px from the end, between
        // the last tick (50 px from the end) and the end itself.
        return endX-(endX-PADDINGLEFT)*2/(lineText.length*3)-10;
    }

    /**
     * 根据当前位置获取渐变颜色
     *
     * @param ratio
     *            当前位置在渐变中的比例（0~1）
     * @return 对应位置的颜色，找不到时为白色
     */
    public int getColor(float ratio) {
        // Example with id 2's stops 0xff020001 and 0xffffffff at {0, 1}: ratio 0.5 stops at i = 1
        // with an area ratio of 0.5, and getColorFrom returns argb(255, 129, 128, 128). A ratio of
        // 0 or below matches i = 0 and returns the first stop.
        int color = Color.WHITE;
        // A ratio of 1 or more goes straight to the last stop, so the loop only handles ratios
        // below 1.
        if(ratio>=1){
            color=lineColor[lineColor.length-1];
            return color;
        } else {
            for (int i = 0; i < positions.length; i++) {
                if (ratio <= positions[i]) {
                    if (i == 0) {
                        color = lineColor[0];
                    } else {
                        // 位置的起始位置
                        float starPosition = positions[i - 1];
                        // 位置的结束位置
                        float endPosition = positions[i];
                        // 位置区域内的百分比
                        float areaRatio = getAreaRadio(ratio, starPosition, endPosition);
                        // 区域内开始颜色
                        int startAreaColor = lineColor[i - 1];
                        // 区域内结束颜色
                        int endAreaColor = lineColor[i];
                        // 区域内的百分比转换为RGB
                        color = getColorFrom(startAreaColor, endAreaColor, areaRatio);
                    }
                    return color;
                }
            }
            // For any ratio below 1, the loop returns first, because every positions array this
            // class assigns ends at 1.
            return color;
        }

    }

    /**
     * 获取区域颜色
     * */
    public int getColorFrom(int startAreaColor, int endAreaColor, float ratio) {
        // The dest values hold the channels of startAreaColor and the source values those of
        // endAreaColor. Each channel moves ratio of the way from start to end, and adding 0.5
        // before the int cast rounds to nearest for non-negative totals. Alpha is forced to 255,
        // so any alpha in the inputs is dropped.
        int destRed = Color.red(startAreaColor);
        int destBlue = Color.blue(startAreaColor);
        int destGreen = Color.green(startAreaColor);

        int sourceRed = Color.red(endAreaColor);
        int sourceBlue = Color.blue(endAreaColor);
        int sourceGreen = Color.green(endAreaColor);

        int red = (int) (destRed + ((sourceRed - destRed) * ratio + 0.5));
        int blue = (int) (destBlue + ((sourceBlue - destBlue) * ratio + 0.5));
        int green = (int) (destGreen + ((sourceGreen - destGreen) * ratio + 0.5));

        return Color.argb(255, red, green, blue);
    }

    /**
     * 获取一个渐变区域的百分比
     * */
    public float getAreaRadio(float ratio, float startPosition,float endPosition) {
        // Linear place of ratio within its range: 0.45 between 0.3 and 0.6 gives 0.5.
        float areaRadio = (ratio - startPosition) / (endPosition - startPosition);
        return areaRadio;
    }

    public void setData(int id, String data, String dataResult){
        // The id is stored first, so onDraw and the switch below agree on the layout.
        shijiID=id;
        // new BigDecimal parses the decimal string exactly and throws NumberFormatException on
        // text that is not a number.
        BigDecimal b = new BigDecimal(data);
        b=b.setScale(4, BigDecimal.ROUND_HALF_UP);//参数说明：4代表的是要保留到小数点后4位。ROUND_HALF_UP代表的是四舍五入
        // toString keeps the trailing zeros from the scale, so "2" becomes "2.0000" and "3.14159"
        // becomes "3.1416".
        dataText=b.toString();//保留小数点后4位的文本
        // Parsed back from the rounded text, so the marker position and the id 20 range checks use
        // the same value the box shows.
        this.data =Double.parseDouble(dataText);
        // Kept as given. The color and icon methods compare it with String.equals.
        dataRes=dataResult;

        // Each known id replaces the gradient and all three label arrays. Unknown ids leave the
        // previous layout's arrays in place.
        switch (shijiID){
            case 1:
                lineColor=new int[]{0xff020001,0xffffffff};
                positions=new float[]{0,1};
                // Five ticks, so each segment is lineWidth/5 wide.
                lineText=new double[]{0,1,5,10,100};
                lineAdd=new String[]{};
                lineRes=new String[]{"排钙减少","排钙正常","排钙增多"};
                break;
            case 2:
                lineColor=new int[]{0xff020001,0xffffffff};
                positions=new float[]{0,1};
                // Uneven values on even spacing: 0.15 to 0.3 takes as much width as 3.0 to 6.0.
                lineText=new double[]{0,0.15,0.3,1.0,3.0,6.0};
                lineAdd=new String[]{"-","±","+","++","+++","+++"};
                lineRes=new String[]{"正常","疑似","偏高"};
                break;
            case 4:
                lineColor=new int[]{0xffffea7b,0xffdf3166};
                positions=new float[]{0,1};
                lineText=new double[]{0,10,25,40,60,100};
                lineAdd=new String[]{"-","±","+","++","+++","++++"};
                lineRes=new String[]{"正常","疑似","偏高"};
                break;
            case 8:
                lineColor=new int[]{0xff0e80b9,0xff13a55a,0xffa7b130,0xffae6800};
                // Four stops, so the gradient has three bands, with colors changing at 30% and 60%
                // of the view width.
                positions=new float[]{0,0.3f,0.6f,1.0f};
                lineText=new double[]{0,2.8,5.5,14,28,55};
                lineAdd=new String[]{"-","±","+","++","+++","++++"};
                lineRes=new String[]{"正常","疑似","偏高"};
                break;
            case 10:
                lineColor=new int[]{0xffffeb78,0xffd12904};
                positions=new float[]{0,1};
                lineText=new double[]{0,3.2,16,33,66,131};
                // Index 1 is empty, so the second segment gets no visible mark.
                lineAdd=new String[]{"-","","+","++","+++","++++"};
                lineRes=new String[]{"偏低","正常","偏高"};
                break;
            case 20:
                lineColor=new int[]{0xffffeb78,0xffd12904};
                positions=new float[]{0,1};
                // 0 to 5 takes the same width as 5 to 6, and getNSJBitmap reads data against 5,
                // 5.5, 8 and 9 on this scale.
                lineText=new double[]{0,5,6,7,8,10};
                lineAdd=new String[]{};
                lineRes=new String[]{"酸性区间","碱性区间"};
                break;
        }
        // invalidate schedules onDraw, which rebuilds the box rects and stored color from the new
        // values.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            // Returning true claims the gesture, so ACTION_UP is delivered here. The press is
            // recorded only if it lands inside the last drawn outline; left, right and top edges
            // count, the bottom edge does not.
            case MotionEvent.ACTION_DOWN:

                // mDestRect3 is null until a known id has been drawn, so a press before that is
                // never recorded.
                if (mDestRect3 != null) {
                    if (x >= mDestRect3.left && x <= mDestRect3.right &&
                            y >= mDestRect3.top && y < mDestRect3.bottom) {
                        isOnClickDown = true;

                    } else {
                        isOnClickDown = false;
                    }
                } else {
                    isOnClickDown = false;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // The release point is read again. A tap needs both press and release inside the
                // box, so pressing inside and releasing outside reports nothing.
                x = event.getX();
                y = event.getY();
                // isOnClickDown being true means mDestRect3 was non-null at the press, and it is
                // only ever replaced by new rects, so it can be read here directly.
                if (isOnClickDown) {
                    if (x >= mDestRect3.left && x <= mDestRect3.right &&
                            y >= mDestRect3.top && y < mDestRect3.bottom) {
                        if (listener != null) {
                            // Reports the color of the drawn value, which is the get...ResColor
                            // result for the current code.
                            listener.itemListener(textColor);
                        }
                    }
                }
                // Cleared after every release, so the next gesture starts fresh.
                isOnClickDown = false;
                invalidate();
                break;
        }
        // ACTION_UP and all other actions also reach View's default handling.
        return super.onTouchEvent(event);
    }

    //设置结果框的点击回调
    public void setOnItemListener(OnItemListener listener) {
        // Replaces any earlier listener. Passing null stops reporting, because ACTION_UP checks
        // for null before calling.
        this.listener = listener;
    }


    /**
     * One listener slot, null until setOnItemListener is called.
     */
    private OnItemListener listener = null;

    /**
     * Callback for a completed tap on the value box.
     */
    public interface OnItemListener {
        /**
         * textColor is an ARGB int, one of the COLOR_ constants this view defines.
         */
        public void itemListener(int textColor);
    }
}
