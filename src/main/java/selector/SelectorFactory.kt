/*
 * Builds an Android StateListDrawable from a SelectorBean. createLayer is called twice, with
 * isSolid true and with isSolid false. The false variant is shown for the pressed state and,
 * optionally, for not-enabled or not-checked states; the true variant is shown otherwise. Each
 * variant stacks a base shape, an inset fill and an outward stroke.
 */
package selector

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable

/**
 * 选择器 Drawable 工厂类
 */
class SelectorFactory(private val bean: SelectorBean) {

    /**
     * 为 [GradientDrawable] 应用圆角
     * 如果有分角圆角则使用分角，否则使用统一圆角
     */
    private fun applyCorners(drawable: GradientDrawable) {
        // Per-corner radii from the bean take precedence, and the uniform radius is applied only
        // when cornerRadii() returns null.
        bean.cornerRadii()?.let { radii ->
            drawable.cornerRadii = radii
        } ?: run {
            drawable.cornerRadius = bean.cornerRadius().toFloat()
        }
    }

    /**
     * 创建单个状态的 LayerDrawable 结构
     * @param isSolid true 表示默认状态，false 表示按下/禁用/未选中状态
     */
    private fun createLayer(isSolid: Boolean): Drawable {
        // 外层底色
        val outer = GradientDrawable().apply {
            setColor(bean.outerColor(isSolid))
            applyCorners(this)
        }
        // 内层填充色
        val inner = GradientDrawable().apply {
            setColor(bean.innerColor(isSolid))
            applyCorners(this)
        }
        val strokeW = bean.strokeWidth()
        val vShrink = bean.insetVertical()
        // 内层缩进
        val innerLayer = InsetDrawable(inner, strokeW, strokeW, strokeW, vShrink)
        // 边框层
        val outline = GradientDrawable().apply {
            setStroke(strokeW, bean.strokeColor(isSolid))
            applyCorners(this)
        }
        // 边框层负缩进
        val outlineLayer = InsetDrawable(outline, -strokeW, -strokeW, -strokeW, -vShrink)
        // 堆叠三层
        return LayerDrawable(arrayOf(outer, innerLayer, outlineLayer))
    }

    /**
     * 创建最终的 StateListDrawable
     */
    fun createStateDrawable(): Drawable {
        val solidLayer = createLayer(true)
        val outlineLayer = createLayer(false)

        return StateListDrawable().apply {
            // 按下状态
            addState(intArrayOf(android.R.attr.state_pressed), outlineLayer)
            // 禁用状态
            if (bean.hasEnabledState()) {
                addState(intArrayOf(-android.R.attr.state_enabled), outlineLayer)
            }
            // 未选中状态
            if (bean.hasCheckedState()) {
                addState(intArrayOf(-android.R.attr.state_checked), outlineLayer)
            }
            // 默认状态
            addState(intArrayOf(), solidLayer)
        }
    }
}
