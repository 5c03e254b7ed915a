/*
 * Shows one follow list. The pageType in "extras_arg" picks the FollowListItem on the view model,
 * and a vertical RecyclerView shows the users through a BaseQuickAdapter of FollowUserHolder rows.
 * Each change of the view model's list replaces the adapter's data. setFollowItem has to run
 * before initData, since the load request reads the item.
 */
package com.quanetia.xindao.follow.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanetia.cookielib.provideViewModel
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.follow.R

/** One follow list of [FollowUserActivity]: the pageType in "extras_arg" (1 follows, 2 followers, 3 friends). */
class FollowUserListFrag : BaseFragment() {

    private val viewModel by lazy { provideViewModel(FollowUserListVM::class.java) }

    /**
     * onCreateDefViewHolder is overridden so that each holder also receives this fragment.
     */
    private val adapter = object : BaseQuickAdapter<UserInfoBean, FollowUserHolder>(R.layout.mdr_follow_item_user) {
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int) =
            FollowUserHolder(LayoutInflater.from(parent.context).inflate(R.layout.mdr_follow_item_user, parent, false), this@FollowUserListFrag)

        override fun convert(holder: FollowUserHolder, item: UserInfoBean) {
            holder.bind(item)
        }
    }

    override fun getLayoutId(): Int = R.layout.mdr_follow_frag_list

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // getInt returns 0 when the arguments lack the key, so ?: 1 only covers missing arguments.
        // A 0 goes to followValue unchanged.
        viewModel.setFollowItem(followValue(arguments?.getInt("extras_arg") ?: 1) ?: FollowListItem.Follow)
        view.findViewById<RecyclerView>(R.id.rv_users).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        // Because the observer uses viewLifecycleOwner, updates stop when the view is destroyed.
        viewModel.list.observe(viewLifecycleOwner) { adapter.setList(it) }
    }

    override fun initData(view: View, savedInstanceState: Bundle?) {
        viewModel.initData()
    }
}
