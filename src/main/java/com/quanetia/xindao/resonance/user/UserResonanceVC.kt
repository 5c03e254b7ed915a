/*
 * Shows a tag row saying how many of a user's entries resonated with the viewer, plus up to three
 * tag icons. The user id comes from the controller's arguments and is passed to the view model.
 * initData starts the fetch, and observeData renders whatever resonancesStore emits. Tapping the
 * row opens a ResonanceDialog for the same user. The routed Provider builds the controller and
 * copies the route arguments into it.
 */
package com.quanetia.xindao.resonance.user

import android.graphics.Typeface
import com.quanetia.cookielib.arch.view.ViewElement
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.observe
import com.quanetia.ui.setOnClick
import com.quanetia.widgets.text.FontSizeSpan
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.base.ui.dialog.show
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.resonance.R
import com.quanetia.xindao.resonance.detail.ResonanceDialog
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.logEvent
import com.ruffian.library.widget.RLinearLayout
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment

class UserResonanceVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_resonance_vc_user_tag) {

    /**
     * Falls back to an empty string when the argument is absent; being lazy, it is read only after
     * the Provider has copied the arguments in.
     */
    private val userId by lazy {
        arguments.getString("extras_arg") ?: ""
    }
    /**
     * The user id is set on first access, before either observeData or initData uses the view
     * model.
     */
    private val viewModel by lazy {
        val vm = getViewModel(UserTabVM::class.java)
        vm.setUserId(userId)
        vm
    }

    override fun observeData() {
        super.observeData()
        observe(viewModel.resonancesStore) {
            val list = it?.moodTagList
            // A null store value and a null or empty tag list both hide the whole row.
            if (it == null || list.isNullOrEmpty()) {
                rootView.findViewById<RLinearLayout>(R.id.ll_rec_tags).makeGone()
            } else {
                rootView.findViewById<RLinearLayout>(R.id.ll_rec_tags).makeVisible()
                val ssb = SpannableStringBuilder()
                ssb.append("Ta有 ")
                // Marks where the count starts, so the bold and size spans cover only the number:
                // with "Ta有 " (4 chars) and a total of 12, the spans cover indices 4 to 6.
                val length = ssb.length
                ssb.append(it.total.toString())
                ssb.setSpan(StyleSpan(Typeface.BOLD), length, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                ssb.setSpan(FontSizeSpan(15f), length, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                ssb.append(" 个心事和你产生了共鸣")
                rootView.findViewById<TextView>(R.id.tv_rec_text).text = ssb
                // Fills three icon slots; with two tags, slots 0 and 1 get icons and slot 2 is
                // hidden.
                repeat(3) { index ->
                    val item = list.getOrNull(index)
                    // tag icons start at the second child
                    val view = rootView.findViewById<RLinearLayout>(R.id.ll_rec_tags).getChildAt(index + 1) as? ImageView
                    if (item != null) {
                        view?.loadImage(item.icon)
                    } else {
                        view?.makeGone()
                    }
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        // The result reaches the UI through the resonancesStore observer.
        viewModel.getUserResonance()
    }

    override fun bindClickListeners() {
        rootView.findViewById<RLinearLayout>(R.id.ll_rec_tags).setOnClick {
            ResonanceDialog().apply {
                arguments = Bundle().apply {
                    putString("extras_arg", userId)
                    putInt("extras_style", 0)
                }
            }.show(hostActivity)
            logEvent("YHZY0010")
        }
    }

    @Route(path = "/resonance/user_tab")
    class Provider : ViewControllerProvider() {
        override fun createController(parent: ViewElement, args: Bundle): ViewController {
            // The parent must be a BaseActivity, otherwise the cast throws.
            return UserResonanceVC(parent as BaseActivity).apply {
                arguments.putAll(args)
            }
        }
    }
}
