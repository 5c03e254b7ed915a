/*
 * Binds the header of a townsfolk file to IslandTownsfolkVM. Once the view is initialised, it
 * observes townsfolkInfo and, on each emission, fills the race image, race name, hometown and
 * hobby from the current bean.
 */
package com.quanetia.xindao.treasure.townsfolk

import android.widget.ImageView
import android.widget.TextView
import com.quanetia.cookielib.observeK
import com.quanetia.widgets.text.TextImageSizeView
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.treasure.R
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

class FileHeaderVC(parent: KodeinViewElement) :
    BaseViewController(parent, R.layout.mdr_island_treasure_townsfolk_file_header) {

    private val viewModel by lazy { getViewModel(IslandTownsfolkVM::class.java) }

    override fun onInitView() {
        super.onInitView()
        // A null bean is not skipped: null is passed through to every view.
        observeK(viewModel.townsfolkInfo) {
            root.findViewById<ImageView>(R.id.iv_race).loadImage(it?.upperImg)
            root.findViewById<TextView>(R.id.tv_race).text = it?.raceName
            root.findViewById<TextImageSizeView>(R.id.tv_hometown).text = it?.homeland
            root.findViewById<TextImageSizeView>(R.id.tv_hobby).text = it?.hobby
        }
    }
}
