package com.quanetia.xindao.moodask

import com.quanetia.xindao.route.path.RouteNavigator

fun MoodAskDialog.launchActivity() {
    // Only the activity is passed; every other parameter keeps its default
    RouteNavigator.navigate(activity = activity)
}
