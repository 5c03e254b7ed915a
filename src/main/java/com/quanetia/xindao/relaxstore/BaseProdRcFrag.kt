/*
 * Base fragment for a timed product carousel backed by a shared view model. Each product-list
 * emission tries to start a looping job that asks the view model for the next product, and each
 * product emission goes to the subclass through onProductLoaded. The loop runs only while
 * loopStart is true and the fragment is resumed, and stopShowJob ends it.
 */
package com.quanetia.xindao.relaxstore

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.quanetia.animator.fadeTo
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.observe
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.course.NewProductBean
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.feature.base.utils.textWalkAnim
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

abstract class BaseProdRcFrag : BaseFrag() {

    protected val viewModel by lazy { getViewModel(ProdWorldVM::class.java) }

    protected val iconSize by lazy { 40.dpToPxRounded() }

    private var showJob: Job? = null

    /**
     * Must be true before productList emits, or startShowJob returns without starting the loop.
     */
    protected open var loopStart = false

    protected abstract val vBubble: View

    private var textTask: Job? = null

    override fun onResume() {
        super.onResume()
        viewModel.onResumed()
    }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        super.initRootView(view, savedInstanceState)
        observe(viewModel.productList) { startShowJob() }
        observe(viewModel.product) { onProductLoaded(it) }
    }

    protected abstract fun onProductLoaded(prod: NewProductBean?)

    protected fun startShowJob() {
        // Stops repeated list emissions from starting a second loop.
        if (!loopStart || showJob?.isActive == true) {
            return
        }
        showJob?.cancel()
        // Cycles through the products: show the next one, then hide the bubble and wait before repeating
        showJob = lifecycleScope.launchWhenResumed {
            delay(3000)
            while (isActive) {
                viewModel.nextProduct()
                // Each cycle waits 4760 ms before hiding the bubble, then 5000 ms more, so a new
                // product is requested about every 9760 ms.
                delay(500 + 200 + 4060)
                withContext(Dispatchers.Main) { hideBubble() }
                delay(700 + 500 + 3000 + 800)
            }
        }
    }

    protected fun hideBubble() {
        vBubble.fadeTo(0f) { it.makeGone() }
    }

    protected fun stopShowJob() {
        loopStart = false
        showJob?.cancel()
    }

    protected fun showText(text: CharSequence, tvText: TextView) {
        // Cancelling first keeps two animations from writing to the same TextView.
        textTask?.cancel()
        textTask = textWalkAnim(text, tvText, 110, 110)
    }
}
