package com.quanetia.xindao.im.order.detail

import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.ui.isClickable
import com.quanetia.xindao.entity.egg.EggModelBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.router.base.ParentOwnerFactory

/**
 * Acts as a plain () -> Unit callback; each call tries to open one egg store dialog for this
 * bean's egg.
 */
internal class EggStoreDialogAction(private val dialog: AnonymousOrderDetailDialog2,
                                       private val bean: EggModelBean): (() -> Unit) {
        private fun showEggStoreDialog() {
            // Does nothing while the dialog is not clickable.
            if (!dialog.isClickable) return
            val eggIds = setOf(bean.eggId)
            // Looks up the egg store dialog provider through the router
            val path = "/nightTalk/eggStoreDialog"
            val factory: ParentOwnerFactory? = if (path.length == 0) {
                null
            } else {
                ARouter.getInstance().build(path).navigation() as DialogFragmentProvider
            }
            // The path is a non-empty constant, so factory is never null here.
            val eggStoreDialog = factory!!.create(dialog, EggStoreParentOwnerFactory(eggIds)) as BaseDialogFragment
            // Using childFragmentManager nests the store dialog under this dialog's lifecycle.
            eggStoreDialog.show(dialog.childFragmentManager)
        }

        override fun invoke() {
            showEggStoreDialog()
        }
    }
