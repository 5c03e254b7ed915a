/*
 * Picks which badge a user row shows (an author mark, an admin icon, or a text label holding the
 * user's admin name) and hides the whole container when none applies. bindMedalBadge wraps the
 * three child lookups in Lazy, so each findViewById runs at most once per call and only for
 * children the chosen branch touches. The private getters just read those Lazy values.
 */
package com.quanetia.xindao.post.detail

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.post.R

/**
 * 勋章的展示规则
 */
fun bindMedalBadge(medalView: View, user: UserInfoBean?, isAuthor: Boolean) {
    val medalIconLazy: Lazy<ImageView?> = lazy { medalView.findViewById(R.id.iv_medal_admin) }
    val authorBgLazy: Lazy<View?> = lazy { medalView.findViewById(R.id.vb_medal_author) }
    val authorTextLazy: Lazy<TextView?> = lazy { medalView.findViewById(R.id.tv_medal_author) }
    // isAuthor takes priority over islandAdmin, and user may be null on this path.
    if (isAuthor) {
        // 仅作者展示
        medalView.makeVisible()
        getMedalIconView(medalIconLazy)?.makeVisible()
        getAuthorBgView(authorBgLazy)?.makeGone()
        getAuthorTextView(authorTextLazy)?.makeGone()
        getMedalIconView(medalIconLazy)?.setImageResource(R.drawable.ic_mark_author)
    } else {
        // A null user, a null islandAdmin, or a value of zero or below means no badge. For
        // example, islandAdmin 0 gives 0 > 0, which is false, so the container is hidden.
        val isMedalVisible = (user?.islandAdmin ?: 0) > 0
        if (isMedalVisible) {
            medalView.makeVisible()
            // Values 1 and 2 choose an icon, and 3 shows the background and text. Any other
            // positive value, such as 4, leaves the container visible with all three children
            // hidden.
            when (user?.islandAdmin) {
            // 1超级管理 2岛主 3展示管理名称
                1 -> {
                    getMedalIconView(medalIconLazy)?.makeVisible()
                    getAuthorTextView(authorTextLazy)?.makeGone()
                    getAuthorBgView(authorBgLazy)?.makeGone()
                    getMedalIconView(medalIconLazy)?.setImageResource(R.drawable.ic_mark_medal_super_admin)
                }

                2 -> {
                    getMedalIconView(medalIconLazy)?.makeVisible()
                    getAuthorBgView(authorBgLazy)?.makeGone()
                    getAuthorTextView(authorTextLazy)?.makeGone()
                    getMedalIconView(medalIconLazy)?.setImageResource(R.drawable.ic_mark_medal_island_admin)
                }

                3 -> {
                    getMedalIconView(medalIconLazy)?.makeGone()
                    getAuthorBgView(authorBgLazy)?.makeVisible()
                    getAuthorTextView(authorTextLazy)?.makeVisible()
                    // In this branch user cannot be null, because islandAdmin matched 3.
                    getAuthorTextView(authorTextLazy)?.text = user.islandAdminName
                }

                else -> {
                    getMedalIconView(medalIconLazy)?.makeGone()
                    getAuthorBgView(authorBgLazy)?.makeGone()
                    getAuthorTextView(authorTextLazy)?.makeGone()
                }
            }

        } else {
            // Only the container is hidden. Its children keep whatever visibility an earlier bind
            // of the same view gave them.
            medalView.makeGone()
        }

    }
}

/**
 * Reading value runs the lookup on first use. A missing id yields null, and the safe calls at each
 * use site then skip that child.
 */
private fun getMedalIconView(medalIcon: Lazy<ImageView?>) = medalIcon.value

private fun getAuthorTextView(authorText: Lazy<TextView?>) = authorText.value

private fun getAuthorBgView(authorBg: Lazy<View?>) = authorBg.value
