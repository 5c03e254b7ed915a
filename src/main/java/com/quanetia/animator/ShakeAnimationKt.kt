/*
 * Builds shake animations for a View from thirteen keyframes spaced at twelfths of one cycle, each
 * a 30-degree step of a wave scaled by offset. shakeVertical drives TRANSLATION_Y along
 * offset·(1−cos), shakeHorizontal drives TRANSLATION_X along offset·sin, and shakeBoth drives both
 * at once. Each returns an unstarted ObjectAnimator whose duration is one full cycle and whose
 * repeat count comes from the caller. Its LinearInterpolator keeps the keyframe fractions on
 * evenly spaced time.
 */
package com.quanetia.animator

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import kotlin.math.sqrt

/**
 * 竖直方向抖动动画
 * @param [view] 执行动画的视图
 * @param [duration] duration of animation
 * @param [offset] 摇动宽度
 * @param [repeat] 重复次数
 * @return [ObjectAnimator]
 */
fun shakeVertical(
    view: View,
    duration: Long,
    offset: Int,
    repeat: Int = ValueAnimator.INFINITE
): ObjectAnimator {
    // v is offset·cos 30°; with offset 10 it is about 8.66, so the second keyframe sits at about
    // 1.34.
    val v: Float = (offset * (sqrt(3.0) / 2)).toFloat()
    // Keyframes follow offset·(1−cos(2πt)): zero at both ends, offset at a quarter and a peak of
    // 2·offset at half, so a positive offset only moves the view down and back.
    val keyFrames = arrayOf(
        Keyframe.ofFloat(0f, 0f),
        Keyframe.ofFloat(1f / 12, (offset - v)),
        Keyframe.ofFloat(1f / 6, (offset / 2).toFloat()),
        Keyframe.ofFloat(1f / 4, (offset).toFloat()),
        Keyframe.ofFloat(1f / 3, (offset * 3 / 2).toFloat()),
        Keyframe.ofFloat((5f / 12), offset + v),
        Keyframe.ofFloat(1f / 2, (offset * 2).toFloat()),
        Keyframe.ofFloat(7f / 12, offset + v),
        Keyframe.ofFloat(2f / 3, (offset * 3 / 2).toFloat()),
        Keyframe.ofFloat(3f / 4, (offset).toFloat()),
        Keyframe.ofFloat(5f / 6, (offset / 2).toFloat()),
        Keyframe.ofFloat(11f / 12, (offset - v)),
        Keyframe.ofFloat(1f, 0f)
    )
    val pvTranslation: PropertyValuesHolder =
        PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, *keyFrames)
    // Keyframe values are absolute translation values, so any translationY already set on the view
    // is replaced while this runs.
    return ObjectAnimator.ofPropertyValuesHolder(view, pvTranslation).apply {
        this.duration = duration
        this.repeatCount = repeat
        this.interpolator = LinearInterpolator()
    }
}
/**
 * 水平方向抖动动画
 * @param [view] 执行动画的视图
 * @param [duration] duration
 * @param [offset] 摇动宽度
 * @param [repeat] 重复次数
 * @return [ObjectAnimator] anim
 */

fun shakeHorizontal(
    view: View,
    duration: Long,
    offset: Int,
    repeat: Int = ValueAnimator.INFINITE
): ObjectAnimator {
    // countY holds offset·sin 60°, used as the X value at fractions 1/6 and 1/3 and negated at 2/3
    // and 5/6.
    val countY: Float = (offset * (sqrt(3.0) / 2)).toFloat()
    // Keyframes follow offset·sin(2πt): out to offset at a quarter, back through zero at half, to
    // −offset at three quarters, so the view swings evenly about its start.
    val keyFrames = arrayOf(
        Keyframe.ofFloat(0f, 0f),
        Keyframe.ofFloat(1f / 12, (offset / 2).toFloat()),
        Keyframe.ofFloat(1f / 6, countY),
        Keyframe.ofFloat(1f / 4, (offset).toFloat()),
        Keyframe.ofFloat(1f / 3, countY),
        Keyframe.ofFloat(5f / 12, (offset / 2).toFloat()),
        Keyframe.ofFloat(1f / 2, 0f),
        Keyframe.ofFloat(7f / 12, (-offset / 2).toFloat()),
        Keyframe.ofFloat(2f / 3, -countY),
        Keyframe.ofFloat(3f / 4, (-offset).toFloat()),
        Keyframe.ofFloat(5f / 6, -countY),
        Keyframe.ofFloat(11f / 12, (-offset / 2).toFloat()),
        Keyframe.ofFloat(1f, 0f)
    )
    val pvRotation = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, *keyFrames)
    return ObjectAnimator.ofPropertyValuesHolder(view, pvRotation).apply {
        this.duration = duration
        this.repeatCount = repeat
        this.interpolator = LinearInterpolator()
    }
}
/**
 * 同时在x,y方向抖动动画
 * @param [view] 执行动画的视图
 * @param [duration] duration
 * @param [offset] 摇动宽度
 * @param [repeat] 重复次数
 */
fun shakeBoth(
    view: View,
    duration: Long,
    offset: Int,
    repeat: Int
): ObjectAnimator {
    // Unlike the other two functions, repeat has no default here, so callers must pass it.
    val v: Float = (offset * (sqrt(3.0) / 2)).toFloat()
    val keyFramesX = arrayOf(
        Keyframe.ofFloat(0f, 0f),
        Keyframe.ofFloat(1f / 12, (offset / 2).toFloat()),
        Keyframe.ofFloat(1f / 6, v),
        Keyframe.ofFloat(1f / 4, (offset).toFloat()),
        Keyframe.ofFloat(1f / 3, v),
        Keyframe.ofFloat(5f / 12, (offset / 2).toFloat()),
        Keyframe.ofFloat(1f / 2, 0f),
        Keyframe.ofFloat(7f / 12, (-offset / 2).toFloat()),
        Keyframe.ofFloat(2f / 3, -v),
        Keyframe.ofFloat(3f / 4, (-offset).toFloat()),
        Keyframe.ofFloat(5f / 6, -v),
        Keyframe.ofFloat(11f / 12, (-offset / 2).toFloat()),
        Keyframe.ofFloat(1f, 0f)
    )
    // Pairing the sine X frames with these offset·(1−cos) Y frames puts the view on a circle of
    // radius offset centred offset below its start; with offset 10 the quarter frame is (10, 10)
    // and the half frame (0, 20).
    val keyFramesY = arrayOf(
        Keyframe.ofFloat(0f, 0f),
        Keyframe.ofFloat(1f / 12, (offset - v)),
        Keyframe.ofFloat(1f / 6, (offset / 2).toFloat()),
        Keyframe.ofFloat(1f / 4, (offset).toFloat()),
        Keyframe.ofFloat(1f / 3, (offset * 3 / 2).toFloat()),
        Keyframe.ofFloat((5f / 12), offset + v),
        Keyframe.ofFloat(1f / 2, (offset * 2).toFloat()),
        Keyframe.ofFloat(7f / 12, offset + v),
        Keyframe.ofFloat(2f / 3, (offset * 3 / 2).toFloat()),
        Keyframe.ofFloat(3f / 4, (offset).toFloat()),
        Keyframe.ofFloat(5f / 6, (offset / 2).toFloat()),
        Keyframe.ofFloat(11f / 12, (offset - v)),
        Keyframe.ofFloat(1f, 0f)
    )
    val pvRotationX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, *keyFramesX)
    val pvRotationY = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, *keyFramesY)
    // Both holders share one animator, so they share duration, repeat count and interpolator and
    // stay in step.
    return ObjectAnimator.ofPropertyValuesHolder(view, pvRotationX, pvRotationY).apply {
        this.duration = duration
        this.repeatCount = repeat
        this.interpolator = LinearInterpolator()
    }
}
