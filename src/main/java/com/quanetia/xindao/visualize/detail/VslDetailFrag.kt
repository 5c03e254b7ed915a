/*
 * Shows one drawing's pictures in a pager that loops both ways, with a date line for the picture
 * in view. The id from "extras_data" goes to the activity's VslDetailVM; each detail it posts
 * replaces the adapter's pictures, refreshes the pager and runs the initial scroll. syncDate maps
 * any pager position back to a picture with a modulo, as the adapter does.
 */
package com.quanetia.xindao.visualize.detail

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.observe
import com.quanetia.xindao.entity.visualize.SimpleVslDrawBean
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.feature.image.loadImageFull
import com.quanetia.xindao.visualize.R
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 图片形象详情：一幅画的图片左右循环滑动，日期栏跟随选中的图片
 * (extras_data: the drawing's id)
 */
class VslDetailFrag : BaseFrag() {

    override val layoutId: Int
        get() = R.layout.mdr_visualize_frag_detail

    /**
     * Taken from the activity, so the loaded detail lives as long as the activity, across view
     * rebuilds.
     */
    private val viewModel by lazy { requireActivity().getViewModel(VslDetailVM::class.java) }

    private val adapter = PicAdapter()

    override fun initRootView(view: View, savedInstanceState: android.os.Bundle?) {
        super.initRootView(view, savedInstanceState)
        val pager = view.findViewById<ViewPager2>(R.id.vp_pic)
        pager.adapter = adapter
        pager.registerOnPageChangeCallback(PageChangeCallback(this))
        observe(viewModel.detail) { bean ->
            adapter.pictures = bean?.drawImgListV2.orEmpty()
            adapter.notifyDataSetChanged()
            lifecycleScope.launch { InitialScrollCoroutine(bean, this@VslDetailFrag)() }
        }
        arguments?.getString("extras_data")?.let { viewModel.loadDetail(it) }
    }

    /** Shows the date of the picture at [position] (positions loop over the pictures). */
    fun syncDate(position: Int) {
        val pictures = adapter.pictures
        // Guards the modulo below; with no pictures there is no date to show.
        if (pictures.isEmpty()) return
        // With 3 pictures, position 6001 gives 6001 % 3 = 1, the second picture.
        val time = pictures[position % pictures.size].createTime
        requireView().findViewById<TextView>(R.id.tv_date).text =
            time?.let { SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(Date(it)) } ?: ""
    }

    private class PicAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var pictures: List<SimpleVslDrawBean> = emptyList()

        // 4000 rounds of the pictures, so the pager starts in the middle and loops both ways.
        override fun getItemCount() = pictures.size * 4000

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            return object : RecyclerView.ViewHolder(image) {}
        }

        /**
         * Wraps the position the same way; never called on an empty list, since the count is then
         * 0.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as ImageView).loadImageFull(pictures[position % pictures.size].img)
        }
    }
}
