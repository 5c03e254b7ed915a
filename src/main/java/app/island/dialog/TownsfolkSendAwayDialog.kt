package app.island.dialog

import android.content.Context

import com.quanetia.xindao.entity.island.TownsfolkInfoBean
import com.quanetia.xindao.feature.base.dialog.ConfirmDialog2

/**
 * Arguments are positional, so reordering ConfirmDialog2's parameters would silently swap these
 * texts.
 */
class TownsfolkSendAwayDialog(
    context: Context,
    info: TownsfolkInfoBean,
    onConfirm: () -> Unit,
) : ConfirmDialog2(
    context,
    "${info.fullName}的情绪能力已经非常拔群啦",
    "要送它去远行，继续历练成长吗",
    "不了",
    "送它远行",
    onClickRight = onConfirm,
)
