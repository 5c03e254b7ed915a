package com.quanetia.xindao.buddy.widget

import android.appwidget.AppWidgetProvider

/**
 * The buddy widget's receiver, to which [WidgetService] sends its update once the buddy messages
 * are stored. This program has no widget layout or widget info for it, so the manifest declares
 * no such widget and the update reaches no home screen.
 */
class BuddyWidgetProvider : AppWidgetProvider()
