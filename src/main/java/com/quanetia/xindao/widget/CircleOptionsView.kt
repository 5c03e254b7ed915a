/*
 * Shows eight reused ImageViews on a circle and turns them like a wheel over any number of items.
 * Horizontal drags and flings change scrollValue, which becomes a rotation angle, and updateItems
 * rebinds and places every child from that angle. One Scroller drives flings, the snap to a whole
 * 45-degree step in computeScroll, and the entry spin from showAnim; each invalidate keeps
 * computeScroll running until the Scroller stops. Nothing is bound until initItems supplies a
 * count and a setter. Each child's tag holds the item index last passed to the setter, and clicks
 * report that index.
 */
package com.quanetia.xindao.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Scroller
import androidx.core.view.GestureDetectorCompat
import com.quanetia.util.dpToPx
import com.quanetia.util.ui.DimenUtil
import kotlin.math.cos
import kotlin.math.round
import kotlin.math.sin

open class CircleOptionsView : FrameLayout {

    companion object {
        private const val degreeToRadian = Math.PI / 180
        private const val startOffsetDegree = -90

        private const val viewCount = 8
        /**
         * 45 degrees between neighbouring children, so eight children fill the full circle.
         */
        private const val degreePerItem = (360 / viewCount)

        private val itemSize = DimenUtil.dp2px(55)
        private val orbitRadius = dpToPx(119f) //公转半径
        /**
         * Children are centred by gravity, so this is how far their translation moves them out
         * from the middle.
         */
        private val translationRadius = orbitRadius - itemSize / 2 // 平移半径 = 公转半径 - itemSize/2

        /**
         * Also the number of 45-degree steps the entry spin in showAnim covers.
         */
        private const val readyOffset = 6 //预加载的Item数量
        private const val animDuration = 400 //入场动画时长
    }

    private var itemCount = 0
    private var isDragging = false
    /**
     * Three scroll units per degree of rotation (see toDegree); it has no bounds in either
     * direction.
     */
    private var scrollValue = 0f
    private var itemSetter: ((ImageView, Int) -> Unit)? = null
    private var onItemClick: ((Int) -> Unit)? = null
    /**
     * Stays 0 until showAnim runs, so before that every child counts as long since revealed.
     */
    private var showAnimStart: Long = 0

    private val scroller = Scroller(context)

    // over view: 8个View复用
    private val childViews = ArrayList<View>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        for (i in 0 until viewCount) {
            ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                layoutParams = LayoutParams(itemSize, itemSize).apply {
                    gravity = Gravity.CENTER
                }
                setOnClickListener {
                    // A child tapped before its first binding has no index to report.
                    if (it.tag == null) return@setOnClickListener
                    val index: Int = it.tag as Int
                    onItemClick?.invoke(index)
                }
            }.let {
                childViews.add(it)
                addView(it)
            }
        }
    }

    /**
     * Final so the addView calls made from init cannot reach a subclass override before that
     * subclass is built.
     */
    final override fun addView(child: View?) {
        super.addView(child)
    }

    //手势操作
    private val mGestureDetector: GestureDetectorCompat by lazy {
        GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onScroll(
                e1: MotionEvent?,
                e2: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                isDragging = true
                scrollValue += distanceX
                updateItems()
                return true
            }

            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                // Velocity is negated so a fling keeps the sign of onScroll, where a leftward
                // finger raises scrollValue. It is halved, and the range is unbounded.
                scroller.fling(
                    scrollValue.toInt(),
                    0,
                    -velocityX.toInt() / 2,
                    0,
                    Int.MIN_VALUE,
                    Int.MAX_VALUE,
                    0, 0
                )
                invalidate()
                return true
            }
        })
    }

    override fun computeScroll() {
        super.computeScroll()
        if (scroller.computeScrollOffset()) {
            scrollValue = scroller.currX.toFloat();
            updateItems()
            invalidate()
        } else if (!isDragging && curDegree % degreePerItem != 0) {
            // Example: scrollValue 300 gives curDegree -100, which rounds to -90, so the snap
            // scrolls by -30 to scrollValue 270.
            val adjustCurrent = (round(curDegree.toFloat() / degreePerItem) * degreePerItem).toInt()
            scroller.startScroll(
                scrollValue.toInt(),
                0,
                (toScrollTarget(adjustCurrent) - scrollValue).toInt(),
                0
            );
            invalidate()
        }
    }


    fun initItems(itemCount: Int, setter: (ImageView, Int) -> Unit) {
        this.itemCount = itemCount
        itemSetter = setter
        updateItems()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Taps fall through to the children's click listeners; once the detector reports a scroll
        // or fling, the parent takes the gesture.
        return mGestureDetector.onTouchEvent(ev) || super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Stops a fling or snap under the finger; scrollValue keeps its value because
                // computeScroll copies currX only while the Scroller is running.
                scroller.abortAnimation()
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Ending the drag lets the next computeScroll start the snap.
                isDragging = false
                invalidate()
            }
        }
        mGestureDetector.onTouchEvent(event)
        return true
    }

    fun showAnim() {
        // Runs scrollValue from -810 to 0, so the wheel spins back six items (270 degrees) in 400
        // ms while updateItems staggers the children into view.
        scroller.startScroll(
            toScrollTarget(readyOffset) * degreePerItem,
            0,
            toScrollTarget(readyOffset) * -degreePerItem,
            0,
            animDuration
        )
        showAnimStart = AnimationUtils.currentAnimationTimeMillis()
        invalidate()
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    /**
     * 获取当前应该显示的偏移角度
     */
    private val curDegree get() = toDegree(scrollValue)

    /**
     * 当前对应的view索引
     */
    private val curViewIndex: Int get() = wrapIndex(curScrollItemIndex, viewCount)

    /**
     * 当前的item索引
     */
    private val curItemIndex: Int get() = wrapIndex(curScrollItemIndex, itemCount)

    /**
     * 下一个即将开始显示的Item索引
     */
    private val nextReadyItemIndex: Int get() = wrapIndex(curScrollItemIndex, itemCount, readyOffset)
    private val nextReadyViewIndex: Int get() = wrapIndex(curScrollItemIndex, viewCount, readyOffset)

    /**
     * 上一个即将结束显示的Item索引
     */
    private val preReadyItemIndex: Int get() = wrapIndex(curScrollItemIndex, itemCount, -1)
    private val preReadyViewIndex: Int get() = wrapIndex(curScrollItemIndex, viewCount, -1)

    /**
     * Example: scrollValue 300 gives curDegree -100, so this index is 2. Division truncates toward
     * zero, so -10 and 10 degrees both give 0.
     */
    private val curScrollItemIndex get() = -curDegree / degreePerItem

    private fun wrapIndex(target: Int, count: Int, preOffset: Int = 0): Int {
        return when {
            count == 0 -> -1
            // Makes negative targets wrap, e.g. -1 with count 8 becomes 7.
            target + preOffset < 0 -> ((target + preOffset) % count + count) % count
            else -> (target + preOffset) % count
        }
    }

    private fun forwardDistance(start: Int, end: Int, count: Int): Int {
        // Forward steps around the ring, e.g. from 6 to 2 of 8 is 4.
        return if (end >= start) end - start else end + count - start
    }

    private fun degreesToRadians(degree: Int): Float {
        return (degree * degreeToRadian).toFloat()
    }

    private fun updateItems() {
        if (itemCount <= 0 || itemSetter == null) return

        // With 20 items at scroll index 2, view 2 shows item 2, views 3 to 7 show items 3 to 7,
        // view 0 gets item 8 ahead, and view 1 keeps item 1 just behind. Tags skip rebinding views
        // whose item is unchanged.
        childViews.forEachIndexed { index, view ->
            //更新内容，仅在切换和屏幕外时进行内容更新
            if (view is ImageView) {
                when (index) {
                    preReadyViewIndex -> {
                        if (view.tag != preReadyItemIndex) {
                            itemSetter?.let {
                                view.tag = preReadyItemIndex
                                it.invoke(view, preReadyItemIndex)
                            }
                        }
                    }
                    nextReadyViewIndex -> {
                        if (view.tag != nextReadyItemIndex) {
                            itemSetter?.let {
                                view.tag = nextReadyItemIndex
                                it.invoke(view, nextReadyItemIndex)
                            }
                        }
                    }
                    else -> {
                        val dis = forwardDistance(curViewIndex, index, viewCount)
                        val curItem = wrapIndex(curItemIndex, itemCount, dis)
                        if (view.tag != curItem) {
                            itemSetter?.let {
                                view.tag = curItem
                                it.invoke(view, curItem)
                            }
                        }
                    }
                }
            }
            //进场动画：按经过时间依次显示
            val passTime = AnimationUtils.currentAnimationTimeMillis() - showAnimStart
            if (index > 0) { //0的位置逻辑特殊，不参与显隐切换
                // Works out to passTime > (index - 1) * 400 / 7, so child 1 appears at once and
                // child 7 after about 342 ms.
                view.visibility =
                    if (passTime > (index - viewCount + (viewCount - 1)) * animDuration / (viewCount - 1)
                    ) VISIBLE else INVISIBLE
            }

            placeItem(view, index)
        }
    }

    private fun placeItem(view: View, index: Int) {
        view.apply {
            // Angle is curDegree + 45 * index - 90; sine for x and negative cosine for y put 0
            // degrees at the top and move clockwise. At curDegree 0, child 0 is at -90 degrees,
            // the left edge.
            translationX = (sin(degreesToRadians(curDegree) + degreesToRadians(degreePerItem) * index
                    + degreesToRadians(startOffsetDegree)) * translationRadius).toFloat()
            // The minus sign is needed because screen y grows downward.
            translationY = (-cos(degreesToRadians(curDegree) + degreesToRadians(degreePerItem) * index
                    + degreesToRadians(startOffsetDegree)) * translationRadius).toFloat()
        }
    }

    //scrollValue映射到的旋转角度
    private fun toDegree(value: Float) = -(value / 3).toInt()
    //从item索引转化为scrollValue
    private fun toScrollTarget(value: Int) = -3 * value
    //从角度转换为scrollValue
    private fun toScrollValue(value: Float) = 3 * value

}
