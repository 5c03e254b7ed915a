/*
 * Fills a Bundle with a story recommendation bean as JSON under "extras_arg", replacing any
 * earlier value there.
 */
package com.quanetia.xindao.home

import android.os.Bundle
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.chat.StoryRecommendBodyBean

private class StoryRecommendBundleInitializer(private val bean: StoryRecommendBodyBean) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putString("extras_arg", GsonHelper.toJson(bean))
    }
}
