/*
 * Shows one user's home page from the uuid in the intent. initView stores that uuid in UserHomeVM
 * before attaching the header, paintings view, wear fragment and mood list, since the wear page,
 * the mood list and the fetches read it; initData watches the user info to show the name and then
 * fetches it.
 */
package com.quanetia.xindao.userhome

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanetia.cookielib.observe
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.mood.ContentListType

/**
 * 用户主页: whose it is comes as "extras_arg" (ChatRouter.openChat); shows their name, the imagery
 * header (HeaderImageryVC), their paintings (UserPaintVC), the imagery they wear (UserWearFrag) and
 * their moods (MoodZoneVM).
 */
@Route(path = "/user_home/main")
class UserHomeAct : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.mdr_user_home_act_main

    private val viewModel by lazy { getViewModel(UserHomeVM::class.java) }

    fun findCachedViewById(id: Int): View = findViewById(id)

    override fun initView() {
        // A missing extra leaves uuid null: the paintings view is skipped and the user fetch
        // returns without a request.
        viewModel.uuid = intent.getStringExtra("extras_arg")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        HeaderImageryVC().attach(findViewById(R.id.fl_header), viewModel)
        viewModel.uuid?.let { UserPaintVC(this, it).attachTo(findViewById<FrameLayout>(R.id.fl_paint)) }
        // After recreation the fragment manager restores the wear fragment itself, so adding one
        // again would stack a second copy.
        if (supportFragmentManager.findFragmentById(R.id.fl_wear) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_wear, UserWearFactory()).commit()
        }
        val moodZone = getViewModel(MoodZoneVM::class.java).apply { setUserAndType(viewModel.uuid, 1) }
        val moodAdapter = UserHomeAdapter(this, ContentListType.USER_HOME)
        findViewById<RecyclerView>(R.id.rv_mood).also { it.layoutManager = LinearLayoutManager(this); it.adapter = moodAdapter }
        // Reaching the list's end asks the mood view model to reload.
        moodAdapter.loadMoreModule.setOnLoadMoreListener { moodZone.reload() }
        observe(moodZone.list) { moodAdapter.setList(it) }
        // Started after the observer is in place so the first list reaches the adapter.
        moodZone.initData()
    }

    override fun initData() {
        observe(viewModel.userInfo) {
            findViewById<TextView>(R.id.tv_name).text = it.nickName
        }
        viewModel.fetchUser()
    }
}
