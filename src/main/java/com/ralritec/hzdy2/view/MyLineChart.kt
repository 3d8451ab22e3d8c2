/*
 * Draws a line chart of a series of urine test readings for one chosen indicator, with colored
 * points, icons, limit lines and a gradient plot background. shijiData is the entry point: it
 * stores the readings, builds the X labels, rounds the values, picks icons, sets the Y scale and
 * limit lines, then calls addEntryArray. addEntryArray builds a fresh data set in createSet and
 * colors each point by the indicator's thresholds. getShowData maps each raw value onto evenly
 * spaced Y ticks, and map keeps the raw value so the label drawn above each point shows the
 * reading rather than its plotted position. yLables and shijiID must be set before any value is
 * mapped or the data set is created.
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
import java.math.BigDecimal

/**
 * A LineChart subclass whose three constructors all pass through to the base class; init
 * configures the chart before any data arrives.
 */
class MyLineChart(context: Context, attrs: AttributeSet?, defStyle: Int) :
    LineChart(context, attrs, defStyle) {
    /**
     * ARGB colors are held as Long so the 0xFF alpha byte fits the literal; every use calls
     * toInt() to get the signed Int color that Android paints expect.
     */
    val COLOR_GREEN: Long = 0xFF03D49D//颜色：绿色
    val COLOR_RED: Long = 0xFFDF3166   //颜色：红色
    val COLOR_ORANGE: Long = 0xFFFFA21A//颜色：橙色
    val COLOR_BLUE: Long = 0xFF45A8FA//颜色：蓝色
    val COLOR_PURPLE: Long = 0xFF7F007F//颜色：紫色
    val COLOR_YELLOW: Long = 0xFFFFD700//颜色：黄色
    /**
     * Set only inside shijiData, before createSet runs, so the legend of each new data set carries
     * the current indicator's name.
     */
    var label : String = ""
        private set

    private var dataSet : LineDataSet? = null

    //展示的Y轴刻度
    private var yLables: Array<Float> = arrayOf()

    //展示值对应的原始数值
    private  var map: HashMap<Float, Float> = hashMapOf()

    /**
     * Labels of the form positions 5–9 of detectionTime, a line break, then positions 11–15,
     * indexed by entry x.
     */
    private var xListName: ArrayList<String> = arrayListOf() // X轴名称
    /**
     * Positions 11–18 of detectionTime per entry, used as X labels instead of xListName when
     * shijiData is called with isDayType true.
     */
    private var xListDayName: ArrayList<String> = arrayListOf() // X轴名称（天）

    //最多显示的点
    var myVisibleXRangeMaximum : Int = 15
        set(visibleXRangeMaximum) {
            // Zero and negative values are ignored, so the field stays at its previous value.
            if (visibleXRangeMaximum > 0) {
                field = visibleXRangeMaximum
            }
        }

    //展示的是那个指标：1：尿钙  2：尿蛋白  4：尿亚硝酸盐   8：尿糖   10：尿胆原   20：尿酸碱

    private var shijiID : Int = 1


    /**
     * Copy of the list last passed to shijiData; index i is attached to the point at x = i, so it
     * must hold at least as many items as there are plotted values.
     */
    private var mTestDataList: ArrayList<TestData> = arrayListOf()

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The axis and listener setup runs first, then an empty LineData is installed so the chart
     * holds a data object before any readings arrive.
     */
    init {
        initChart()
        initDataSet()
    }

    /**
     * Sets up only look and behavior (text, axes, legend, listeners, X formatter); no data is
     * touched here.
     */
    private fun initChart() {
        // 描述文字
        val description = Description()
        description.text = "时间"
        description.textSize = 12f
        description.xOffset = -15f
        description.yOffset = -45f
        this.description = description
        // 没有数据时的文字
        this.setNoDataText("暂无数据！")
        this.setNoDataTextColor(0xFF3292E8.toInt())

        // 不显示网格
        this.setDrawGridBackground(false)
        // 不显示边线
        this.setDrawBorders(false)
        // 不可以缩放
        this.setScaleEnabled(false);
        // 缩放：Y轴上
        this.isScaleYEnabled = false

        // All gesture callbacks are empty except single tap, which only logs, and scale.
        setOnChartGestureListener(object : OnChartGestureListener {
            override fun onChartGestureStart(
                me: MotionEvent?,
                lastPerformedGesture: ChartTouchListener.ChartGesture?
            ) {

            }

            override fun onChartGestureEnd(
                me: MotionEvent?,
                lastPerformedGesture: ChartTouchListener.ChartGesture?
            ) {

            }

            override fun onChartLongPressed(me: MotionEvent?) {

            }

            override fun onChartDoubleTapped(me: MotionEvent?) {

            }

            override fun onChartSingleTapped(me: MotionEvent?) {
                Log.i("----------", "onChartSingleTapped-----x=${me?.x}-----------y${me?.y}")
            }

            override fun onChartFling(
                me1: MotionEvent?,
                me2: MotionEvent?,
                velocityX: Float,
                velocityY: Float
            ) {

            }

            override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
                // If the viewport's minimum X scale has drifted from 1, it is set back to 1 so the
                // chart cannot be zoomed out past the full data range.
                if (this@MyLineChart.viewPortHandler.minScaleX != 1f) {
                    Log.e("Talon", "sssssssssssssssssssssssssssssssssss")
                    this@MyLineChart.viewPortHandler.setMinimumScaleX(1f)
                }
            }

            override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {

            }

        })

        // 图注（即标签）
        val legend = this.legend
        legend.formSize = 12f
        legend.form = Legend.LegendForm.LINE
        legend.textSize = 12f
        legend.xOffset = 10f
        legend.yOffset = 10f

        legend.textColor = Color.BLACK;
        // 图表右边的y轴线
        val yAxisRight = this.axisRight
        yAxisRight.isEnabled = false

        // 左侧Y轴线
        val yAxisLeft = this.axisLeft
        // 不绘制零线
        yAxisLeft.setDrawZeroLine(false);

        //设置y轴的宽度
        yAxisLeft.minWidth = 35f

        // 设置Y轴字体大小
        yAxisLeft.textSize = 12f
        yAxisLeft.textColor = Color.GRAY
        // 不画网格线
        yAxisLeft.setDrawGridLines(false)

        //不绘制最大值
        yAxisLeft.setDrawTopYLabelEntry(false)

        // X轴设置
        val xAxis = this.xAxis
        // X labels sit under the plot; the right Y axis is disabled above, so only the left axis
        // shows the mapped scale.
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // 不画网格线
        xAxis.setDrawGridLines(false)
        // X轴“标签”的纵向偏移
        xAxis.yOffset = 10f
        // X轴显示的“标签”个数
        xAxis.setLabelCount(5)
        // X值显示字体大小
        xAxis.textSize = 12f;

        // 分度值为1，与输入的数据下标对应
        xAxis.granularity = 1f

        // Leaves extra room under the plot; the X labels built in shijiData contain a line break,
        // so they take two text lines.
        this.extraBottomOffset = 14f //为了X轴最下面的时间显示不一样而设置


        // 自定义X轴渲染
        setXAxisRenderer(
            CustomXAxisRenderer(
                viewPortHandler, getXAxis(),
                getTransformer(YAxis.AxisDependency.LEFT)
            )
        )

        // Default formatter until shijiData replaces it. Because granularity is 1, values arrive
        // as whole entry indexes; anything outside xListName gives an empty label.
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Example: with three labels, value 2.0 gives xListName[2], while −1 or 3 gives
                // "".
                if (xListName.isNotEmpty() && value.toInt() >= 0 && value.toInt() < xListName.size) {
                    return xListName[value.toInt()]
                }
                return ""
            }
        }

        //数据切换监听
        this.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onNothingSelected() {

            }

            override fun onValueSelected(e: Entry, h: Highlight) {

            }
        })
    }


    /**
     * 设置Y轴值
     */
    private fun setYLable(lable: Array<Float>) {
        yLables = lable
        // The array is kept for getShowData and also handed to a new left Y axis renderer. This
        // must run before any getShowData call for the same indicator.
        setRendererLeftYAxis(
            CustomYAxisRenderer(
                viewPortHandler,
                getAxisLeft(),
                getTransformer(YAxis.AxisDependency.LEFT),
                lable
            )
        )
    }

    /**
     * 刷新一个数组方法
     * @param dataArray 要添加的原始数值
     * @param drawableArray 每个点的图标类型
     */
    private fun addEntryArray(id : Int,dataArray: ArrayList<Float>, drawableArray: ArrayList<Int>) {

        // Only shijiData calls this, right after initDataSet, so the chart's LineData is fresh and
        // holds no data set yet.
        var data = this.data
        Log.i("--------", "dataArray------------${dataArray.toString()}")
        if (data != null) {
            var set: ILineDataSet? = data.getDataSetByIndex(0)
            // getDataSetByIndex(0) returns null when the data has no sets, so on that path a new
            // set is always built, colored and added.
            if (set == null) {
                Log.e("Talon", "set == null   createSet")
                set = createSet()


                //添加点分颜色
                colors.clear();

                // The class-level colors list is filled in entry order, one color per value, so
                // point i gets color i. An id not listed here leaves the list empty.
                when (id) {
                    // 尿钙
                    1 -> {
                        for (f in dataArray) {
                            // Calcium: below 3 or above 10 is red, otherwise green. Example: 2.5
                            // gives red, 7 gives green, 12 gives red.
                            if (f < 3) {
                                colors.add(COLOR_RED.toInt())
                            } else if (f > 10) {
                                colors.add(COLOR_RED.toInt())
                            } else {
                                colors.add(COLOR_GREEN.toInt())
                            }
                        }
                    }

                    /*
                     尿蛋白
                     正常：  0‑0.15g/L（0‑15mg/dl）
                     异常（+）：0.15‑0.3g/L（15‑30mg/dl）
                     异常（++）：  0.3-1g/L（30‑100mg/dl）
                     异常（+++） ：1‑3g/L（100‑300mg/dl）
                     异常（++++ ）：> 3g/L（300mg/dl）
                    */
                    2 -> {
                        for (f in dataArray) {
                            // Protein: up to 0.15 is green, above 0.3 is red, and the band (0.15,
                            // 0.3] is orange. Example: 0.2 gives orange.
                            if (f <= 0.15f) {
                                colors.add(COLOR_GREEN.toInt())
                            } else if (f>0.3f) {
                                colors.add(COLOR_RED.toInt())
                            }else{
                                colors.add(COLOR_ORANGE.toInt())
                            }
                        }
                    }

                    4 -> {
                        for (f in dataArray) {
                            // Red is checked first above 25, then green at or below 10, and orange
                            // for anything in between. Example: 18 gives orange.
                            if (f > 25) {
                                colors.add(COLOR_RED.toInt())
                            }else if (f <= 10) {
                                colors.add(COLOR_GREEN.toInt())
                            }  else {
                                colors.add(COLOR_ORANGE.toInt())
                            }
                        }
                    }


                    8 -> {
                        for (f in dataArray) {
                            // Green at or below 2.8, red above 14, orange between. The 2.8 literal
                            // is a Double, so the Float is widened before the comparison.
                            if (f <= 2.8) {
                                colors.add(COLOR_GREEN.toInt())
                            } else if (f > 14) {
                                colors.add(COLOR_RED.toInt())
                            } else {
                                colors.add(COLOR_ORANGE.toInt())
                            }
                        }
                    }

                    10 -> {
                        for (f in dataArray) {
                            // Red at or below 3.2 and above 16, green in between. Example: 3.2
                            // gives red, 3.3 gives green.
                            if (f <= 3.2f) {
                                colors.add(COLOR_RED.toInt())
                            } else if (f > 16) {
                                colors.add(COLOR_RED.toInt())
                            } else {
                                colors.add(COLOR_GREEN.toInt())
                            }
                        }
                    }


                    20 -> {
                        for (f in dataArray) {
                            // Only two colors here: purple above 7, blue at 7 or below.
                            if (f > 7) {
                                colors.add(COLOR_PURPLE.toInt())
                            } else {
                                colors.add(COLOR_BLUE.toInt())
                            }
                        }
                    }
                }

                // The colors are applied before any entry exists; the renderer matches circle
                // color by entry index.
                set.setCircleColors(colors)

                // The set is added before the entry loop, so data.addEntry(entry, 0) below targets
                // this same object, and set.entryCount grows by one per added entry.
                data.addDataSet(set)

                set.valueFormatter = object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        // Points are plotted at their mapped height, but the label shows the raw
                        // reading stored under that height. If a height has no stored value, the
                        // label text is "null".
                        return map.get(value).toString()
                    }
                }
            }


            // The x of each entry is the set's count before it is added, which here equals i.
            // drawableArray must be at least as long as dataArray; shijiData builds both lists in
            // the same loop.
            for (i in dataArray.indices) {
                val y = dataArray[i]
                // Mapping uses the yLables set just before by shijiData; the raw value is recorded
                // so the value formatter can show it.
                val showData = getShowData(y)
                map[showData] = dataArray[i]

                //i可以理解为position
                val entry = Entry(set.entryCount.toFloat(), showData)

                // Throws if mTestDataList has fewer items than the running entry count.
                entry.data = mTestDataList.get(set.entryCount)

                // Icon code 1 or 2 picks a drawable, which is drawn 30 px above the point as set
                // in createSet; any other code leaves the point without an icon.
                when (drawableArray[i]) {
                    //侧前
                    1 -> {
                        entry.icon = ContextCompat.getDrawable(context, R.mipmap.icon_canqian)
                    }
                    //侧后
                    2 -> {
                        entry.icon = ContextCompat.getDrawable(context, R.mipmap.icon_canhou)
                    }

                    else -> {
                        entry.icon = null
                    }
                }
                data.addEntry(entry, 0)
            }

            // 我们对数据进行了修改需要通知这个MLineChart更新
            // animate 有一个动画的动画过程，这样我们可以非常直观的发现哪些变化了
            animateX(500)

            // Recomputes axis ranges for the new entries; the visible range limit is applied after
            // that, so at most 4 x units show at once.
            notifyDataSetChanged()

            this.setVisibleXRangeMaximum(4f);
        }
    }

    /**
     * 初始化数据
     */
    private fun initDataSet() {
        // 添加一个空的 LineData
        val data = LineData()
        // This LineData-wide value text color is set before any data set exists; createSet gives
        // each set its own value text color.
        data.setValueTextColor(Color.WHITE)
        // 设置数据
        this.data = data
    }


    /**
     * Shared list of point colors, rebuilt from scratch each time a data set is created in
     * addEntryArray.
     */
    var colors: ArrayList<Int> = arrayListOf()


    /**
     * 创建数据集并设置网格背景
     */
    private fun createSet(): LineDataSet {
        // The set starts with no entries and takes label as its legend text. Highlighting is
        // turned off just below, so the highlight color and indicator settings have no visible
        // effect.
        val set = LineDataSet(null, label)

        //设置线的宽度
        set.lineWidth = 2f
        //点的大小
        set.circleRadius = 4f

        //不绘制点中间的孔
        set.setDrawCircleHole(false)

        set.isHighlightEnabled = false


        set.setHighLightColor(0xFFFF455D.toInt())

        set.setDrawHighlightIndicators(true);

        set.setDrawValues(true)


        // 是否绘制图片
        set.setDrawIcons(true)

        // Moves each icon 30 px above its point, so it clears the value text drawn there.
        set.setIconsOffset(MPPointF.getInstance(0f, -30f))

        // 点顶部数字
        set.valueTextColor = 0xFF013B3F.toInt()

        set.setValueTextSize(15f)

        // 线条颜色
        set.color = Color.GRAY

        // 网格背景渐变色
        this.setDrawGridBackground(true)

        // The gradient runs vertically from the bottom to the top of the content rectangle as
        // measured at this moment, and every color has 0x33 alpha. It replaces the chart's grid
        // background paint only for ids 1, 2, 4, 8, 10 and 20; any other id keeps the previous
        // paint.
        val paint = Paint()
        when (shijiID) {
            1 -> {
                paint.shader = LinearGradient( 0f, viewPortHandler.contentRect.bottom, // 起始点位置
                    0f, viewPortHandler.contentRect.top, // 结束点位置
                    0x33020001, 0x33FFFFFF,
                    Shader.TileMode.CLAMP // 平铺模式，这里设置为边缘
                )

                mGridBackgroundPaint = paint
            }

            2 -> {
                paint.shader = LinearGradient( 0f, viewPortHandler.contentRect.bottom, // 起始点位置
                    0f, viewPortHandler.contentRect.top, // 结束点位置
                    0x33020001, 0x33FFFFFF,
                    Shader.TileMode.CLAMP // 平铺模式，这里设置为边缘
                )

                mGridBackgroundPaint = paint
            }

            4 -> {
                paint.shader = LinearGradient( 0f, viewPortHandler.contentRect.bottom, // 起始点位置
                    0f, viewPortHandler.contentRect.top, // 结束点位置
                    0x33FFEA7B, 0x33DF3166,
                    Shader.TileMode.CLAMP // 平铺模式，这里设置为边缘
                )

                mGridBackgroundPaint = paint
            }

            8 -> {
                // Four colors blend at the stops 0, 0.3, 0.6 and 1.0, counted from the bottom edge
                // to the top edge.
                paint.shader = LinearGradient(
                    0f, viewPortHandler.contentRect.bottom, // 起始点位置
                    0f, viewPortHandler.contentRect.top, // 结束点位置
                    intArrayOf(
                        Color.parseColor("#330E80B9"),
                        Color.parseColor("#3313A55A"),
                        Color.parseColor("#33A7B130"),
                        Color.parseColor("#33AE6800")
                    ),
                    floatArrayOf(0.0f, 0.3f, 0.6f, 1.0f),   // 分界点位置
                    Shader.TileMode.CLAMP
                )

                mGridBackgroundPaint = paint
            }

            10 -> {
                paint.shader = LinearGradient( 0f, viewPortHandler.contentRect.bottom, // 起始点位置
                    0f, viewPortHandler.contentRect.top, // 结束点位置
                    0x33FFEB78, 0x33D12904,
                    Shader.TileMode.CLAMP // 平铺模式，这里设置为边缘
                )

                mGridBackgroundPaint = paint
            }

            20 -> {
                paint.shader = LinearGradient( 0f, viewPortHandler.contentRect.bottom, // 起始点位置
                    0f, viewPortHandler.contentRect.top, // 结束点位置
                    0x33FFEB78, 0x33D12904,
                    Shader.TileMode.CLAMP // 平铺模式，这里设置为边缘
                )

                mGridBackgroundPaint = paint
            }
        }


        //设置是否填充图形
        set.setDrawFilled(false)

        // Horizontal Bezier draws smooth curves between points without overshooting vertically
        // past them.
        set.mode = LineDataSet.Mode.HORIZONTAL_BEZIER

        return set
    }


    /**
     * 计算展示的值：按Y轴刻度分段线性映射到等分的刻度上
     */
    private fun getShowData(f: Float): Float {
        // With no ticks set, values are drawn as they are.
        if (yLables.size == 0) {
            return f
        }
        // Finds the first tick above f. Each interval between two ticks then gets an equal height
        // of last / (size − 1), so uneven ranges share the axis evenly.
        for (i in yLables.indices) {
            if (f < yLables[i]) {
                // Values below the first tick are not mapped.
                if (i == 0) {
                    return f
                } else {
                    val cha = (f - yLables[i - 1]) / (yLables[i] - yLables[i - 1]) //差值
                    // Example with ticks 0, 3, 5, 10, 100, 120: f = 7 first falls below 10 at i =
                    // 3, giving cha = (7−5)/(10−5) = 0.4 and 120 × (2 + 0.4) / 5 = 57.6. f = 3
                    // maps to 24.
                    return (yLables[yLables.size - 1] * ((i - 1) + cha)) / (yLables.size - 1)
                }
            }
        }
        // Values at or above the last tick are returned unchanged. For example, 120 stays 120,
        // which matches the top of the mapped scale.
        return f
    }


    /**
     * 设置展示的数据，isDayType：是否是日类型的
     */
    fun shijiData(id: Int,testDataList: ArrayList<TestData>,isDayType : Boolean) {
        // The list is copied into the field, so later changes to the caller's list do not change
        // the icons' data.
        mTestDataList.clear()
        mTestDataList.addAll(testDataList)

        // Stored before addEntryArray runs, because createSet reads it to choose the background
        // gradient.
        shijiID = id

        map.clear()

        xListName.clear()
        xListDayName.clear()

        // Zoom is reset and old data removed. If list ends up empty, the chart stays cleared and
        // shows its no-data text.
        fitScreen()

        clear()

        val list: ArrayList<Float> = arrayListOf()
        val drawableList: ArrayList<Int> = arrayListOf()

        testDataList.forEach {

            // Each detectionTime must have at least 19 characters, or substring throws.
            xListName.add(it.detectionTime.substring(5,10) + "\n" + it.detectionTime.substring(11,16))
            xListDayName.add(it.detectionTime.substring(11,19))


            // 保留小数点后四位，四舍五入
            list.add(BigDecimal(it.concentration).setScale(4, BigDecimal.ROUND_HALF_UP).toFloat())

            //1：侧前   2：侧后
            when {
                // Tokens are split on "#" or ",". A "1" token wins over "2", so "2#1" gives icon
                // code 1; a null, empty or unmatched id gives 0.
                it.auxiliaryId.isNullOrEmpty() -> {
                    drawableList.add(0)
                }

                it.auxiliaryId?.split("#", ",")?.contains("1") == true -> {
                    drawableList.add(1)
                }

                it.auxiliaryId?.split("#", ",")?.contains("2") == true -> {
                    drawableList.add(2)
                }

                else -> {
                    drawableList.add(0)
                }
            }
        }

        // The formatter is replaced on every call, so the label style always follows the latest
        // isDayType.
        if (isDayType) {
            xAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    if (xListDayName.isNotEmpty() && value.toInt() >= 0 && value.toInt() < xListDayName.size) {
                        return xListDayName[value.toInt()]
                    }
                    return ""
                }
            }
        } else {
            xAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    if (xListName.isNotEmpty() && value.toInt() >= 0 && value.toInt() < xListName.size) {
                        return xListName[value.toInt()]
                    }
                    return ""
                }
            }
        }

        // Each branch sets the legend name, then the Y ticks, then the limit lines. The ticks must
        // come first because getShowData reads them. An id not listed keeps the previous ticks,
        // label and limit lines.
        when (id) {
            1 -> {
                label = "尿钙"
                // Calcium lines at 3 and 10 map to heights 24 and 72 on a scale topping out at
                // 120.
                setYLable(arrayOf(0f, 3f, 5f, 10f, 100f,120f))
                addLimitLine(getShowData(3f),getShowData(10f))
            }

            2 -> {
                label = "尿蛋白"
                setYLable(arrayOf(0f, 0.15f, 0.3f, 1f, 3f, 6f,8f))
                addLimitLine(getShowData(0.15f),getShowData(0.3f))



            }

            4 -> {
                label = "尿亚硝酸盐"
                setYLable(arrayOf(0f, 10f, 25f, 40f, 60f, 100f,120f))
                addLimitLine(getShowData(10f),getShowData(25f))


            }


            8 -> {
                label = "尿糖"
                setYLable(arrayOf(0f, 2.8f, 5.5f, 14f, 28f, 55f,65f))
                addLimitLine(getShowData(2.8f),getShowData(14f))
            }

            10 -> {
                label = "尿胆原"
                setYLable(arrayOf(0f,3.2f,16f,33f,66f,131f,150f))
                addLimitLine(getShowData(3.2f),getShowData(16f))
            }


            20 -> {
                label = "尿酸碱"
                setYLable(arrayOf(0f, 5f, 6f, 7f, 8f, 10f,12f))
                // Both bounds are the same, so addLimitLine draws a single line at the mapped
                // height of 7.
                addLimitLine(getShowData(7f),getShowData(7f))
            }
        }

        if (list.isNotEmpty()) {
            // A fresh empty LineData is installed before adding entries, so addEntryArray always
            // builds a new data set.
            initDataSet()
            addEntryArray(id,list, drawableList)
        }
    }


    /**
     * 设置限制线
     */
    private fun addLimitLine(lowerLimit: Float, upperLimit: Float) {
        // Existing lines are removed first, so repeated calls never stack lines. Both bounds are
        // expected already mapped through getShowData.
        getAxisLeft().removeAllLimitLines()

        var limitLine = LimitLine(lowerLimit, "")
        limitLine.lineWidth = 2f
        limitLine.textSize = 10f
        limitLine.lineColor = 0xFF3292E8.toInt()
        limitLine.textColor = 0xFF3292E8.toInt()
        limitLine.labelPosition = LimitLine.LimitLabelPosition.LEFT_TOP
        limitLine.enableDashedLine(5f, 3f, 0f);
        getAxisLeft().addLimitLine(limitLine)

        // The upper line, drawn in red with its label below it, is skipped when both bounds are
        // equal, leaving only the blue lower line.
        if (lowerLimit != upperLimit) {
            val limitLine1 = LimitLine(upperLimit, "")
            limitLine1.lineWidth = 2f
            limitLine1.textSize = 10f
            limitLine1.lineColor = Color.RED
            limitLine1.textColor = Color.RED
            limitLine1.labelPosition = LimitLine.LimitLabelPosition.LEFT_BOTTOM
            limitLine1.enableDashedLine(5f, 3f, 0f);
            getAxisLeft().addLimitLine(limitLine1)
        }
    }

}
