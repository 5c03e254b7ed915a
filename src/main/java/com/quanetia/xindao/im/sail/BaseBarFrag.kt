package com.quanetia.xindao.im.sail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.quanetia.cookielib.livedata.LiveEventObservable
import com.quanetia.cookielib.observe
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.feature.base.ui.frag.CoreFrag
import java.lang.reflect.ParameterizedType

/** The argument a page's caller hands it as text (a route, a key). */
const val EXTRA_STRING = "extras_arg"

/**
 * A page over the view binding [B] of its layout and its view model [VM]: the binding is inflated
 * with the page, then [initData] and [initListener] run with the view model as receiver.
 */
abstract class BaseBarFrag<B : ViewBinding, VM : ViewModel> : CoreFrag() {

    lateinit var binding: B
        private set

    @Suppress("UNCHECKED_CAST")
    private fun <T> typeArgument(index: Int) =
        (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[index] as Class<T>

    val viewModel: VM by lazy { ViewModelProvider(this).get(typeArgument<VM>(1)) }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = typeArgument<B>(0).getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, inflater, container, false) as B
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.initData()
        viewModel.initListener()
    }

    abstract fun VM.initData()

    open fun VM.initListener() {}

    /** The user leaves the page by the back key. */
    open fun onBackPressed() {}

    /** Runs [block] with each value [live] takes while the page's view lives (not one it held before). */
    fun <T> onLiveUnPeek(live: LiveEventObservable<T>, block: (T) -> Unit) = viewLifecycleOwner.observe(live, block)

    fun getColor(res: Int) = ContextCompat.getColor(requireContext(), res)

    /** The text argument [key]. */
    fun bindExtra(key: String) = lazy { arguments?.getString(key) }

    /** The page's data, handed over as json under extras_data. */
    inline fun <reified T> bindData() = lazy { GsonHelper.fromJson(arguments?.getString("extras_data"), T::class.java) }
}

/** Runs [listener] on a click; null takes the click away. */
fun View?.onClick(listener: ((View) -> Unit)?) {
    this?.setOnClickListener(listener?.let { l -> View.OnClickListener { l(it) } })
}
