/*
 * Checks whether an Activity can still be used before its fragments are touched, and finds the
 * Activity behind a Context. hasSingleFragment, isFragmentAvailable and isAlive all rely on
 * isFinished, while getActivity unwraps ContextWrapper layers one at a time.
 */
package com.quanetia.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity

object ActivityUtils {

    private const val MIN_FRAGMENT_COUNT = 1

    /**
     * @param activity
     * @return 如果Activity只包含一个Fragment，返回true
     */
    fun hasSingleFragment(activity: FragmentActivity): Boolean {
        // Counts the fragments now held by the support FragmentManager; a finished Activity gives
        // false whatever the count.
        return !isFinished(activity) && activity.supportFragmentManager.fragments.size == MIN_FRAGMENT_COUNT
    }

    fun getActivity(context: Context?): Activity? {
        return if (context == null) {
            null
        } else if (context is Activity) {
            context
        } else if (context is ContextWrapper) {
            // Recurses through nested wrappers, e.g. a ContextThemeWrapper around an Activity
            // yields that Activity; a chain ending in a non-wrapper Context yields null.
            getActivity(context.baseContext)
        } else null
    }


    /**
     * 如果Activity存在 且 Activity不包含标签为fragmentTag的Fragment，返回true
     */
    fun isFragmentAvailable(activity: FragmentActivity, fragmentTag: String?): Boolean {
        if (isFinished(activity)) {
            return false
        }
        val fragment = activity.supportFragmentManager.findFragmentByTag(fragmentTag)
        // True only when no fragment with this tag is present.
        return fragment == null
    }

    /**
     * 判断Activity是否活着。
     *
     * @param context 要检查是否处于活动状态的Activity
     * @return 如果Activity存活，返回true
     */
    fun isAlive(context: Context): Boolean {
        if (context is Activity) {
            return !isFinished(context)
        }

        // Only one wrapping layer is inspected, so a non-Activity context, or an Activity wrapped
        // twice, counts as alive.
        return !(context is ContextWrapper &&
                context.baseContext is Activity && isFinished(context.baseContext as Activity)
                )
    }

    /**
     * @param activity activity
     * @return true：已经finish或者destroyed; false：正常运行
     */
    fun isFinished(activity: Activity?): Boolean {
        // A null Activity counts as finished.
        return activity == null || activity.isFinishing || activity.isDestroyed
    }
}
