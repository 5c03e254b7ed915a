/*
 * Runs a two-step editor inside a NavHostFragment whose graph is built in code. The text page is
 * the start destination, and one action leads from it to the tag page. The publish button is
 * visible only while the tag page is current, and a tap on it calls submit on the activity's view
 * model. initData watches publishSuc first, so the activity finishes once it turns true. It then
 * passes the topic parsed from the intent, the story and the page to open to initWithTopic.
 */
package com.quanetia.xindao.travel.editor

import android.view.View
import android.widget.FrameLayout
import androidx.navigation.NavAction
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.util.json.toBean
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.travel.R

/**
 * 往事编辑: the topic (extras_arg, JSON), the story to edit (extras_data) and the page to open
 * (extras_append); the text pages ([EditorTextFrag]) lead to the tag page ([TagPageFrag]).
 */
@Route(path = "/travel/editor")
class TravelEditorAct : BaseActivity() {

    private val viewModel by lazy { getViewModel(TravelEditorVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_travel_act_editor

    override fun initView() {
        val host = NavHostFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_editor_host, host)
            .setPrimaryNavigationFragment(host)
            .commitNow()
        val navController = host.navController
        val provider = navController.navigatorProvider
        val fragments = provider.getNavigator(FragmentNavigator::class.java)
        // The graph and both destinations take their navigators from the same provider that the
        // host's controller uses.
        val graph = NavGraph(provider.getNavigator(NavGraphNavigator::class.java))
        graph.addDestination(fragments.createDestination().apply {
            id = R.id.mdr_frag_editor
            className = EditorTextFrag::class.java.name
            // Navigating with this action id from the text page opens the tag page. No other route
            // between the two pages is declared.
            putAction(R.id.action_editor_to_tag, NavAction(R.id.mdr_frag_tag))
        })
        graph.addDestination(fragments.createDestination().apply {
            id = R.id.mdr_frag_tag
            className = TagPageFrag::class.java.name
        })
        // The start destination has to be set before the graph is assigned, because assigning the
        // graph navigates to its start.
        graph.startDestination = R.id.mdr_frag_editor
        navController.graph = graph
        // the tag page, the last step, publishes the story
        val publish = findViewById<View>(R.id.tv_publish)
        // The graph is already set, so the listener is called straight away for the text page and
        // hides the button from the start.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            publish.visibility = if (destination.id == R.id.mdr_frag_tag) View.VISIBLE else View.GONE
        }
        publish.setOnClickListener { viewModel.submit() }
    }

    override fun initData() {
        // The observer is registered before initWithTopic starts any work, so a publish result is
        // not missed.
        observe(viewModel.publishSuc) { if (it == true) finish() }
        // When toBean gives null, for example because extras_arg is missing, an empty TopicBean is
        // used instead.
        val topic = intent.getStringExtra("extras_arg").toBean<TopicBean>() ?: TopicBean()
        viewModel.initWithTopic(topic, intent.getStringExtra("extras_data"), intent.getStringExtra("extras_append"))
    }
}
