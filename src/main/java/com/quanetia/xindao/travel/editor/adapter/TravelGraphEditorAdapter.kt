/*
 * Binds each TravelGraphBean into an editor row that holds a text field and a picture slot. Typed
 * text flows through a TextWatcher into TravelEditorVM.modifyGraph, addressed by the item code
 * that convert stores as a tag on the field. Picture rows read upload state from UploadImgVM's
 * uploadMap under the same code. Both view models are obtained from the hosting FragmentActivity;
 * with any other context, edits are not recorded and upload state counts as absent.
 */
package com.quanetia.xindao.travel.editor.adapter

import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.entity.travel.TravelGraphBean
import com.quanetia.xindao.picview.MdrPictureView
import com.quanetia.xindao.travel.R
import com.quanetia.xindao.travel.editor.TravelEditorVM
import com.quanetia.xindao.travel.editor.UploadImgVM
import timber.log.Timber

class TravelGraphEditorAdapter(val topic: TopicBean) :
    BaseQuickAdapter<TravelGraphBean, BaseViewHolder>(R.layout.mdr_travel_item_editor) {

    /**
     * The hint is set before super, which calls convert. Row 0 gets the hint formatted with the
     * topic name, and every later row, e.g. position 3, gets the generic next-item hint.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val tv = holder.getViewOrNull<EditText>(R.id.et_text)
        tv?.hint = if (position == 0) context.getString(R.string.mdr_travel_editor_hint, topic.name) else context.getString(R.string.mdr_travel_editor_hint_next)
        super.onBindViewHolder(holder, position)
    }

    /**
     * Listeners are attached once per created holder rather than in convert, so a recycled row
     * never collects duplicate watchers.
     */
    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        val tvContent = viewHolder.getViewOrNull<EditText>(R.id.et_text)
        tvContent?.setOnFocusChangeListener { v, hasFocus ->
            requestFocusOnGain(v, hasFocus)
        }
        tvContent?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                Timber.d("LineInputFilter: $s")
                (context as? FragmentActivity)?.let {
                    // The target is found by the code tag read at edit time, not by position, so
                    // the write follows whichever item the recycled field is bound to now.
                    DeviceUtils.obtainViewModel<TravelEditorVM>(
                        it,
                        TravelEditorVM::class.java
                    )
                }?.modifyGraph(tvContent.getTag(R.id.mdr_child_index) as? String) {
                    content = s?.toString()
                }
            }
        })
    }

    override fun convert(holder: BaseViewHolder, item: TravelGraphBean) {
        val tvContent = holder.getViewOrNull<EditText>(R.id.et_text)
        // The tag must be set before setText, because setText fires afterTextChanged, which would
        // otherwise write this text into the previously bound item.
        tvContent?.setTag(R.id.mdr_child_index, item.code)
        tvContent?.setText(item.content)
        val ivPicture = holder.getViewOrNull<MdrPictureView>(R.id.iv_picture)
        // A null picture or empty URL shows the add button and hides the preview and delete
        // overlays. It also clears any image left over from a recycled row.
        if (item.picture?.pictureUrl.isNullOrEmpty()) {
            holder.setVisible(R.id.btn_pic, true)
            holder.setGone(R.id.fl_picture, true)
            holder.setGone(R.id.fl_pic_del, true)
            ivPicture?.clearImage()
        } else {
            holder.setVisible(R.id.btn_pic, false)
            holder.setGone(R.id.fl_pic_del, false)
            holder.setGone(R.id.fl_picture, false)
            ivPicture?.loadImage(
                item.picture?.pictureUrl!!,
                sourceRect = Rect(0, 0, item.picture?.width ?: 0, item.picture?.height ?: 0)
            )

            // With no entry for this code, uploadBean is null, which hides both the tips and the
            // uploading overlay below.
            val uploadBean = (context as? FragmentActivity)?.let {
                DeviceUtils.obtainViewModel<UploadImgVM>(
                    it,
                    UploadImgVM::class.java
                )
            }?.uploadMap?.get(item.code)

            // 违规图片提示
            holder.setVisible(R.id.ll_illegal_tips, uploadBean?.picture?.checkResult == 0)

            // 上传状态
            holder.setVisible(R.id.fl_uploading, uploadBean != null && uploadBean.stat == 0)

        }
    }

    /**
     * After gaining focus, the field checks again 200 ms later and requests focus anew if it has
     * lost it meanwhile.
     */
    private fun requestFocusOnGain(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            view.postDelayed({ requestFocusIfNeeded(view) }, 200L)
        }
    }

    private fun requestFocusIfNeeded(view: View) {
        if (!view.hasFocus()) {
            view.requestFocus()
        }
    }

}
