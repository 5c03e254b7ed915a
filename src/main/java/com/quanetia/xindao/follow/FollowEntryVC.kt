/*
 * Shows the followed, followed-by and published counts from the home_init_info store and wires
 * each count's TextView to its own click handler. The store is resolved from the app Kodein
 * container, and observeData rewrites all three texts on every emission. bindClickListeners
 * attaches the three handlers through setLifecycleClickListener. Provider creates this controller
 * for the /follow/home_entry route.
 */
package com.quanetia.xindao.follow

import com.quanetia.cookielib.arch.view.ViewElement
import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.observe
import com.quanetia.ui.setLifecycleClickListener
import com.quanetia.xindao.entity.user.HomeInitInfoBean
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.instance
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import java.math.RoundingMode
import java.text.DecimalFormat

class FollowEntryVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_follow_vc_home_entry) {

    /**
     * Looked up lazily by the tag home_init_info on first access, which happens in observeData.
     */
    private val homeInitInfo by getAppKodein().instance<Store<HomeInitInfoBean>>("home_init_info")

    override fun observeData() {
        super.observeData()

        observe(homeInitInfo) {
            // A null bean or null followVo shows 0.
            rootView.findViewById<TextView>(R.id.tv_followed).text = formatCount(it?.followVo?.followCount ?: 0)
            rootView.findViewById<TextView>(R.id.tv_befollowed).text = formatCount(it?.followVo?.beFollowCount ?: 0)
            rootView.findViewById<TextView>(R.id.tv_published).text = formatCount(it?.followVo?.dynamicCount ?: 0)
        }
    }

    /**
     * For example, 9999 stays "9999"; 12345 becomes 1.2345, floored to "1.2万"; 20000 gives "2万"
     * because the # digit drops a trailing zero.
     */
    private fun formatCount(num: Int): CharSequence {
        // 一万及以上以"万"为单位，保留一位小数并向下取整
        return if (num < 10000) {
            num.toString()
        } else {
            val df = DecimalFormat("0.#").apply {
                roundingMode = RoundingMode.FLOOR
            }
            "${df.format(num / 10000f)}万"
        }
    }

    override fun bindClickListeners() {
        super.bindClickListeners()

        rootView.findViewById<TextView>(R.id.tv_followed)
            .setLifecycleClickListener(FollowedClickListener)

        rootView.findViewById<TextView>(R.id.tv_befollowed)
            .setLifecycleClickListener(BeFollowedClickListener)

        rootView.findViewById<TextView>(R.id.tv_published)
            .setLifecycleClickListener(PublishedClickListener)
    }

    @Route(path = "/follow/home_entry")
    class Provider : ViewControllerProvider() {
        /**
         * This cast throws ClassCastException if the parent is not a KodeinViewElement.
         */
        override fun createController(parent: ViewElement, args: Bundle): ViewController =
            FollowEntryVC(parent as KodeinViewElement)
    }
}
