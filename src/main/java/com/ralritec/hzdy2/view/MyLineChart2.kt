/*
 * Shows one measured indicator's history as a line chart built on MPAndroidChart's LineChart, with
 * a detail callback when a point is tapped. shijiData is the entry point: it resets the chart,
 * builds the X labels and rounded values from the TestData list, and uses the indicator id to
 * choose the Y breakpoints and limit lines. It then passes the values to addEntryArray, which
 * creates the data set, colours each point and adds one entry per record. Values are plotted
 * through getShowData, which spreads the uneven breakpoints in yLables over equal steps. map keeps
 * the raw value for each plotted y so the value labels show the real number. The selection
 * listener records the chosen point, and the gesture listener reports that point's index through
 * ToDetailListener when a single tap lands within 50 px of it vertically.
 */
package com.ralritec.hzdy2.view

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.entity.TestData
import com.ralritec.hzdy2.util.DateUtil
import java.math.BigDecimal

/**
 * Chart setup happens in init, so it applies whichever of the three constructors the view is
 * created with.
 */
class MyLineChart2 : LineChart {

    /**
     * These hex literals exceed Int range, so Kotlin types them as Long; each use calls toInt(),
     * which keeps the low 32 bits as an ARGB colour int.
     */
    val COLOR_GREEN = 0xFF03D49D
    val COLOR_RED = 0xFFDF3166
    val COLOR_ORANGE = 0xFFFFA21A
    val COLOR_BLUE = 0xFF45A8FA
    val COLOR_PURPLE = 0xFF7F007F
    val COLOR_YELLOW = 0xFFFFD700

    /**
     * Holds the caller's records; addEntryArray attaches record i to the entry with x = i.
     */
    private var mTestDataList = arrayListOf<TestData>()

    /**
     * Read by createSet to pick the grid background gradient, so shijiData sets it before the data
     * set is built.
     */
    private var shijiID = 1
    private var label = ""
    /**
     * xListName and xListDayName run parallel to the entries: the label for x = i is at index i.
     */
    private var xListName = arrayListOf<String>()
    private var xListDayName = arrayListOf<String>()
    /**
     * Ascending breakpoints that getShowData uses to map a raw value onto the Y scale; while
     * empty, values are plotted unchanged.
     */
    private var yLables = arrayOf<Float>()

    /**
     * Maps each plotted y back to the rounded raw value, so the point labels show the measured
     * number instead of the scaled position.
     */
    private var map = HashMap<Float, Float>()

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    init {
        initView()
    }

    private fun initView() {
        initChart()
        initListener()
    }

    /**
     * Fixed styling only; per-indicator axes, limit lines and data are set later by shijiData.
     */
    private fun initChart() {
        val description = Description()
        description.text = "时间"
        description.textSize = 12f
        description.xOffset = -15f
        description.yOffset = -45f
        this.description = description
        this.noDataText = "近半年暂无检测数据，点击选择时间查询更多数据"
        this.noDataTextColor = 0xFF3292E8.toInt()
        this.setDrawGridBackground(false)
        this.setDrawBorders(false)
        //是否可以缩放
        setScaleEnabled(false)
        this.legend.apply {
            formSize = 12f
            form = Legend.LegendForm.LINE//图示
            textSize = 12f//字体
            this.xOffset = 10f
            this.yOffset = 10f
            textColor = Color.BLUE//颜色
        }
        val rightAxis = this.axisRight
        rightAxis.isEnabled = false

        val leftAxis = this.axisLeft
        leftAxis.apply {
            this.setDrawZeroLine(false)
            minWidth = 35f
            textSize = 12f//字体
            textColor = Color.GRAY
            setDrawGridLines(false)//设置y轴上面网格线
            setDrawTopYLabelEntry(false)//不显示y轴最高处的标签
        }
        val xAxis = this.xAxis
        xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM//放置在底部
            setDrawGridLines(false)//设置x轴上的格网线
            yOffset = 10f
            labelCount = 5//标签数量
            textSize = 12f//字体
            // A granularity of 1 keeps axis labels on whole x values, which the formatters turn
            // into list indices.
            granularity = 1f
            textColor = Color.BLUE//颜色
        }
        setExtraBottomOffset(14f)
        setXAxisRenderer(
            CustomXAxisRenderer(viewPortHandler, this.xAxis, getTransformer(YAxis.AxisDependency.LEFT))
        )

        // value.toInt() truncates, so x = 2.0 gives index 2; an x outside the list gives an empty
        // label. shijiData replaces this formatter on every call.
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                if (xListName.isNotEmpty()) {
                    val index = value.toInt()
                    if (index in 0 until xListName.size) {
                        return xListName[index]
                    }
                }
                return ""
            }
        }
    }

    /**
     * Index and screen y of the last selected point; -1 means nothing is selected.
     */
    private var selectedIndex = -1
    private var selectedPixelY = 0f
    private fun initListener() {
        this.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                // Converts the point's plotted (scaled) value to view pixels on the left axis, the
                // same coordinate space as MotionEvent.y.
                val pointF = getPixelForValues(e.x, e.y, YAxis.AxisDependency.LEFT)
                selectedIndex = e.x.toInt()
                selectedPixelY = pointF.y.toFloat()

            }

            override fun onNothingSelected() {
                // no point is chosen now: a tap near the old one's height opens nothing
                selectedIndex = -1
            }
        })

        this.onChartGestureListener = object : OnChartGestureListener {
            override fun onChartGestureEnd(
                me: MotionEvent,
                lastPerformedGesture: ChartTouchListener.ChartGesture
            ) {
                // Only single taps can open the detail; drags and other gestures are ignored.
                if (lastPerformedGesture == ChartTouchListener.ChartGesture.SINGLE_TAP) {

                    // The two branches together test the absolute vertical distance. For example,
                    // with the point at y = 300, a tap at 330 (distance 30) opens the detail, and
                    // a tap at 360 (distance 60) does not. Horizontal distance is not checked
                    // here.
                    if (selectedPixelY > me.y) {
                        if (selectedIndex > -1 && selectedPixelY - me.y < 50 && toDetailListener != null
                        ) {
                            toDetailListener?.toDetail(selectedIndex)
                        }
                    } else {
                        if (selectedIndex > -1 && me.y - selectedPixelY < 50 && toDetailListener != null
                        ) {
                            toDetailListener?.toDetail(selectedIndex)
                        }
                    }
                }
            }

            // The remaining callbacks are required by OnChartGestureListener and do nothing.
            override fun onChartGestureStart(
                me: MotionEvent,
                lastPerformedGesture: ChartTouchListener.ChartGesture
            ) {

            }

            override fun onChartDoubleTapped(me: MotionEvent) {

            }

            override fun onChartFling(
                me1: MotionEvent,
                me2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ) {

            }

            override fun onChartScale(me: MotionEvent, scaleX: Float, scaleY: Float) {

            }

            override fun onChartSingleTapped(me: MotionEvent) {

            }

            override fun onChartTranslate(me: MotionEvent, dX: Float, dY: Float) {

            }

            override fun onChartLongPressed(me: MotionEvent) {

            }
        }
    }

    /**
     * ID，数据，是否是日视图，颜色值
     */
    fun shijiData(
        id: Int,
        testDataList: ArrayList<TestData>,
        isDayType: Boolean,
        color: String
    ) {
        // the list before is cleared, unless the caller hands the same one in again
        if (mTestDataList !== testDataList) mTestDataList.clear()
        // This holds a reference to the caller's list, not a copy.
        mTestDataList = testDataList
        shijiID = id
        xListName.clear()
        xListDayName.clear()
        // fitScreen drops any zoom or scroll; clear removes the previous data so that initDataSet
        // starts from an empty chart.
        this.fitScreen()
        clear()

        val dataArray = arrayListOf<Float>()
        val drawableArray = arrayListOf<Int>()
        for (i in testDataList.indices) {
            val testData = testDataList[i]
            // The first three labels come from DateUtil.format. The rest cut detectionTime, read
            // as "yyyy-MM-dd HH:mm:ss", into characters 5–9 and 11–15 joined by a line break.
            if (i < 3) {
                Log.i("------------------", "date-------------" + DateUtil.format(testData.detectionTime))
                xListName.add(DateUtil.format(testData.detectionTime))
            } else
                xListName.add(testData.detectionTime.substring(5, 10) + "\n" + testData.detectionTime.substring(11, 16))
            // The day-view label is characters 11–18, the full time of day, so detectionTime must
            // be at least 19 characters long.
            xListDayName.add(testData.detectionTime.substring(11, 19))
            // Rounds half up to four decimals; for example 1.23456 becomes 1.2346. This rounded
            // value is both plotted (after scaling) and shown as the label.
            dataArray.add(BigDecimal(testData.concentration).setScale(4,BigDecimal.ROUND_HALF_UP).toFloat())
            // Null or empty gives no icon. "1" is tested before "2", so a value holding both ids
            // gets icon 1.
            val status = testData.auxiliaryId
            if (status.isNullOrEmpty()) {
                drawableArray.add(0)
            } else {
                if (status.split("#", ",").contains("1")) {
                    drawableArray.add(1)
                } else if (status.split("#", ",").contains("2")) {
                    drawableArray.add(2)
                } else {
                    drawableArray.add(0)
                }
            }
        }
        // The chosen formatter replaces the one set in initChart, so month/day labels or
        // time-of-day labels apply until the next call.
        if (isDayType) {
            xAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    if (xListDayName.isNotEmpty()) {
                        val index = value.toInt()
                        if (index in 0 until xListDayName.size) {
                            return xListDayName[index]
                        }
                    }
                    return ""
                }
            }
        } else {
            xAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    if (xListName.isNotEmpty()) {
                        val index = value.toInt()
                        if (index in 0 until xListName.size) {
                            return xListName[index]
                        }
                    }
                    return ""
                }
            }
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one without a leading '#'.
        xAxis.textColor = Color.parseColor(color)
        // Order matters in each branch: setYLable must come before addLimitLine because
        // getShowData reads yLables. setLabel must come before addEntryArray because createSet
        // reads label. An id outside these six keeps the previous call's label, breakpoints and
        // limit lines.
        when (id) {
            1 -> {
                setLabel("尿钙")
                setYLable(arrayOf(0f, 1f, 5f, 10f, 100f, 120f))
                // With breakpoints 0,1,5,10,100,120, each step is 120/5 = 24, so 1 plots at 24 and
                // 10 plots at 72.
                addLimitLine(getShowData(1f), getShowData(10f))
            }
            2 -> {
                setLabel("尿蛋白")
                setYLable(arrayOf(0f, 0.15f, 0.3f, 1f, 3f, 6f, 8f))
                addLimitLine(getShowData(0.15f), getShowData(0.3f))
            }
            4 -> {
                setLabel("尿亚硝酸盐")
                setYLable(arrayOf(0f, 10f, 25f, 40f, 60f, 100f, 120f))
                addLimitLine(getShowData(10f), getShowData(25f))
            }
            8 -> {
                setLabel("尿糖")
                setYLable(arrayOf(0f, 2.8f, 5.5f, 14f, 28f, 55f, 65f))
                addLimitLine(getShowData(2.8f), getShowData(14f))
            }
            10 -> {
                setLabel("尿胆原")
                setYLable(arrayOf(0f, 3.2f, 16f, 33f, 66f, 131f, 150f))
                addLimitLine(getShowData(3.2f), getShowData(16f))
            }

            20 -> {
                setLabel("尿酸碱")
                setYLable(arrayOf(0f, 5f, 6f, 7f, 8f, 10f, 12f))
                // Both limits are 7, so addLimitLine draws a single line.
                addLimitLine(getShowData(7f), getShowData(7f))
            }
            else -> {
            }
        }
        // With no records the chart keeps no data and shows noDataText.
        if (dataArray.isNotEmpty()) {
            initDataSet()
            addEntryArray(id, dataArray, drawableArray)
        }
    }

    /**
     * Reused on every call: it is cleared and refilled with one circle colour per value.
     */
    var colors = arrayListOf<Int>()
    private fun addEntryArray(id: Int, dataArray: ArrayList<Float>, drawableArray: ArrayList<Int>) {
        // initDataSet has just installed an empty LineData, so index 0 has no set yet and the
        // creation branch runs on each call from shijiData.
        this.data?.apply {
            var set: ILineDataSet? = this.getDataSetByIndex(0)
            if (set == null) {
                set = createSet()
                colors.clear()
                // Colours are chosen from the raw values, not the scaled plotted ones.
                when (id) {
                    1 -> {
                        for (value in dataArray) {
                            // Red below 3 or above 10, green otherwise; for example 5 is green and
                            // 12 is red.
                            if (value < 3) {
                                colors.add(COLOR_RED.toInt())
                            } else if (value > 10) {
                                colors.add(COLOR_RED.toInt())
                            } else {
                                colors.add(COLOR_GREEN.toInt())
                            }
                        }
                    }
                    2 -> {
                        for (value in dataArray) {
                            // Green up to 0.15, red above 0.3, orange in between; for example 0.2
                            // is orange.
                            if (value <= 0.15f) {
                                colors.add(COLOR_GREEN.toInt())
                            } else if (value > 0.3f) {
                                colors.add(COLOR_RED.toInt())
                            } else {
                                colors.add(COLOR_ORANGE.toInt())
                            }
                        }
                    }
                    4 -> {
                        for (value in dataArray) {
                            // Red above 25, green at or below 10, orange in between; for example
                            // 25 is orange.
                            if (value > 25) {
                                colors.add(COLOR_RED.toInt())
                            } else if (value <= 10) {
                                colors.add(COLOR_GREEN.toInt())
                            } else {
                                colors.add(COLOR_ORANGE.toInt())
                            }
                        }
                    }
                    8 -> {
                        for (value in dataArray) {
                            // Green at or below 2.8, red above 14, orange in between; for example
                            // 14 is orange.
                            if (value <= 2.8) {
                                colors.add(COLOR_GREEN.toInt())
                            } else if (value > 14) {
                                colors.add(COLOR_RED.toInt())
                            } else {
                                colors.add(COLOR_ORANGE.toInt())
                            }
                        }
                    }
                    10 -> {
                        for (value in dataArray) {
                            // Red at or below 3.2 or above 16, green in between; for example 3.2
                            // is red and 10 is green.
                            if (value <= 3.2f) {
                                colors.add(COLOR_RED.toInt())
                            } else if (value > 16) {
                                colors.add(COLOR_RED.toInt())
                            } else {
                                colors.add(COLOR_GREEN.toInt())
                            }
                        }
                    }
                    20 -> {
                        for (value in dataArray) {
                            // Blue below 6.5, purple above 7.5, grey in between; for example 7.0
                            // is grey.
                            if (value < 6.5) {
                                colors.add(COLOR_BLUE.toInt())
                            } else if (value > 7.5) {
                                colors.add(COLOR_PURPLE.toInt())
                            } else {
                                colors.add(0xFF6C6C6C.toInt())
                            }
                        }
                    }
                    else -> {

                    }
                }
                // The colours are in dataArray order, so colour i belongs to the entry with x = i.
                set.circleColors = colors
                this.addDataSet(set)
                set.valueFormatter = object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        // Looks up the raw value stored for this plotted y in map.
                        return map[value].toString()
                    }
                }
            }
            dataArray.forEachIndexed { index, value ->
                val showData = getShowData(value)
                // Keyed by the plotted value, so two raw values that scale to the same float share
                // one key and keep the later raw value.
                map[showData] = dataArray[index]
                // The set starts empty, so entryCount equals the loop index; x therefore matches
                // the indices of xListName and xListDayName.
                val entry = Entry(
                    set.entryCount.toFloat(),
                    showData
                )
                // Read before addEntry increases entryCount, so entry i carries record i. The list
                // must have at least as many records as dataArray has values.
                entry.data = mTestDataList[set.entryCount]
                // The icon kinds come from auxiliaryId in shijiData; 0 or any other value leaves
                // the point without an icon.
                when (drawableArray[index]) {
                    1 -> {
                        entry.icon = ContextCompat.getDrawable(context, R.mipmap.icon_canqian)
                    }
                    2 -> {
                        entry.icon = ContextCompat.getDrawable(context, R.mipmap.icon_canhou)
                    }
                    else -> {
                        entry.icon = null
                    }
                }
                this.addEntry(entry, 0)
            }
            // notifyDataSetChanged recomputes the axis ranges. The visible range maximum of 4
            // limits the view to about five x positions at once.
            this@MyLineChart2.animateX(500)
            this@MyLineChart2.notifyDataSetChanged()
            this@MyLineChart2.setVisibleXRangeMaximum(4f)
        }
    }

    /**
     * Reads label and shijiID, so both must be set before this runs.
     */
    private fun createSet(): LineDataSet {
        val lineDataSet = LineDataSet(null, label)
        lineDataSet.apply {
            lineWidth = 2f//线宽
            circleRadius = 4f//显示的圆心大小
            setDrawCircleHole(false)//圆心是否是空心的
            setDrawValues(true)//设置是否显示数值
            setDrawIcons(true)
            // A negative y offset draws each icon 30 px above its point.
            iconsOffset = MPPointF.getInstance(0f, -30f)
            valueTextColor = 0xFF013B3F.toInt()
            valueTextSize = 15f
            //颜色
            color = Color.GRAY
        }
        val paint = Paint()
        // Enabling the grid background makes the chart fill its content area with
        // mGridBackgroundPaint, which the branches below replace.
        this.setDrawGridBackground(true)
        // Each gradient runs vertically from the content bottom to the content top as measured at
        // this call. Ids 1 and 2 share one colour pair, and ids 10 and 20 share another. Id 8 uses
        // four stops at 0, 0.3, 0.6 and 1. Other ids leave the previous paint in place.
        when (shijiID) {
            1 -> {
                //尿钙
                paint.shader = LinearGradient(
                    0f,
                    this.mViewPortHandler.contentRect.bottom,
                    0f,
                    this.mViewPortHandler.contentRect.top,
                    0x33020001,
                    0x33FFFFFF,
                    Shader.TileMode.CLAMP
                )
                mGridBackgroundPaint = paint
            }
            2 -> {
                //尿蛋白
                paint.shader = LinearGradient(
                    0f,
                    this.mViewPortHandler.contentRect.bottom,
                    0f,
                    this.mViewPortHandler.contentRect.top,
                    0x33020001,
                    0x33FFFFFF,
                    Shader.TileMode.CLAMP
                )
                mGridBackgroundPaint = paint
            }
            4 -> {
                //亚硝酸盐
                paint.shader = LinearGradient(
                    0f,
                    this.mViewPortHandler.contentRect.bottom,
                    0f,
                    this.mViewPortHandler.contentRect.top,
                    0x33FFEA7B,
                    0x33DF3166,
                    Shader.TileMode.CLAMP
                )
                mGridBackgroundPaint = paint
            }
            8 -> {
                //尿糖
                paint.shader = LinearGradient(
                    0f,
                    mViewPortHandler.contentRect.bottom,
                    0f,
                    mViewPortHandler.contentRect.top,
                    intArrayOf(
                        Color.parseColor("#330E80B9"),
                        Color.parseColor("#3313A55A"),
                        Color.parseColor("#33A7B130"),
                        Color.parseColor("#33AE6800")
                    ),
                    floatArrayOf(0f, 0.3f, 0.6f, 1f),
                    Shader.TileMode.CLAMP
                )
                mGridBackgroundPaint = paint
            }
            10 -> {
                //尿胆原
                paint.shader = LinearGradient(
                    0f,
                    this.mViewPortHandler.contentRect.bottom,
                    0f,
                    this.mViewPortHandler.contentRect.top,
                    0x33FFEB78,
                    0x33D12904,
                    Shader.TileMode.CLAMP
                )
                mGridBackgroundPaint = paint
            }
            20 -> {
                //酸碱度
                paint.shader = LinearGradient(
                    0f,
                    this.mViewPortHandler.contentRect.bottom,
                    0f,
                    this.mViewPortHandler.contentRect.top,
                    0x33FFEB78,
                    0x33D12904,
                    Shader.TileMode.CLAMP
                )
                mGridBackgroundPaint = paint
            }
            else -> {

            }
        }
        lineDataSet.setDrawFilled(false)
        // Horizontal Bézier mode smooths the line between points.
        lineDataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        return lineDataSet
    }

    /**
     * A fresh LineData on every call, so no data set from an earlier call survives.
     */
    private fun initDataSet() {
        val data = LineData()
        data.valueTextColor = Color.WHITE
        this.data = data
    }

    private fun setLabel(label: String) {
        this.label = label
    }

    /**
     * The same breakpoints also go to CustomYAxisRenderer, so the axis labels and getShowData work
     * from one array.
     */
    private fun setYLable(lable: Array<Float>) {
        yLables = lable
        setRendererLeftYAxis(
            CustomYAxisRenderer(viewPortHandler, this.axisLeft, getTransformer(YAxis.AxisDependency.LEFT), lable)
        )
    }

    private fun addLimitLine(lowerLimit: Float, upperLimit: Float) {
        val leftAxis = this.axisLeft
        // Removing the old lines first keeps repeated calls from stacking limit lines.
        leftAxis.removeAllLimitLines()
        val line = LimitLine(lowerLimit, "")//设置文字
        line.lineWidth = 2f//线的宽度
        line.textSize = 10f//字体大小
        line.lineColor = 0xFF3292E8.toInt()//线的颜色
        line.textColor = 0xFF3292E8.toInt()//字体颜色
        line.labelPosition = LimitLine.LimitLabelPosition.LEFT_TOP
        line.enableDashedLine(5f, 3f, 0f)
        leftAxis.addLimitLine(line)
        // The red upper line is drawn only when the limits differ; the blue dashed lower line is
        // always drawn.
        if (lowerLimit != upperLimit) {
            val line1 = LimitLine(upperLimit, "")//设置文字
            line1.lineWidth = 2f//线的宽度
            line1.textSize = 10f//字体大小
            line1.lineColor = Color.RED//线的颜色
            line1.textColor = Color.RED//字体颜色
            line1.labelPosition = LimitLine.LimitLabelPosition.LEFT_BOTTOM
            line1.enableDashedLine(5f, 3f, 0f)
            leftAxis.addLimitLine(line1)
        }
    }

    //按 yLables 分段，将浓度值换算为y轴上等距刻度的显示位置
    private fun getShowData(f: Float): Float {
        if (yLables.isEmpty()) {
            return f
        }
        yLables.forEachIndexed { index, yLable ->
            if (f < yLable) {
                // A value below the first breakpoint (for example a negative one) is returned
                // unchanged.
                return if (index == 0) {
                    f
                } else {
                    (index - 1 + (f - yLables[index - 1]) / (yLables[index] - yLables[index - 1]))*yLables[yLables.size-1]/(yLables.size - 1)
                }
            }
        }
        // A value at or above the last breakpoint is returned unchanged. The last segment ends
        // exactly at that breakpoint, so the scale stays continuous; for example 150 stays 150.
        return f
    }

    /**
     * The index passed to toDetail is the tapped entry's x, which is the position of its record in
     * the list given to shijiData.
     */
    interface ToDetailListener {
        fun toDetail(index: Int)
    }

    private var toDetailListener: ToDetailListener? = null
    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnToDetailListener(toDetailListener: ToDetailListener) {
        this.toDetailListener = toDetailListener
    }
}
