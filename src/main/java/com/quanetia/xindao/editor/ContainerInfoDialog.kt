/*
 * Shows one container's name, description and icon in a dialog, filling its views from the
 * ContainerBean passed in at construction.
 */
package com.quanetia.xindao.editor

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.mood.ContainerBean
import com.quanetia.xindao.feature.image.getOriginalUrl
import com.quanetia.xindao.feature.image.loadWithOptions

class ContainerInfoDialog(context: Context, private val info: ContainerBean) :
    Dialog(context, R.style.BaseMdrDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.mdr_editor_dialog_container_info)

        findViewById<TextView>(R.id.tv_title).text = info.name
        findViewById<AppCompatTextView>(R.id.tv_desc).text = info.document
        // The icon URL comes from getOriginalUrl, given 75dp converted to whole pixels.
        findViewById<ImageView>(R.id.iv_icon).loadWithOptions(url = info.icon.getOriginalUrl(75.dpToPxRounded()))
    }

}
