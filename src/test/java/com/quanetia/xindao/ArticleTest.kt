package com.quanetia.xindao

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.api2.ArticleApi
import app.api2.MoodApi
import com.quanetia.xindao.article.CommentListVM
import com.quanetia.xindao.entity.mood.CommentBody
import app.api2.UserLoginApi
import com.quanetia.xindao.entity.mood.MoodPublishBody
import com.quanetia.xindao.entity.user.TeenagerModeBody
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.updateUserInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArticleTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun anArticleRecommendedByTheWeeklyReportOpensWithItsText() {
        backend.login("13900470002")
        runBlocking {
            val api = getAppKodein().direct.instance<MoodApi>()
            // Three moods whose only difference is their text.
            for (text in listOf("晴天", "海边散步", "看书")) {
                api.publishMood(MoodPublishBody(1, text, null, null, null, "m2", null, null, 1, null))
            }
        }
        val home = open("/home/main")
        val warehouse = started { home.findViewById<View>(R.id.iv_btn_mood).tap() }
        warehouse.findViewById<View>(R.id.ll_week_report).tap()
        // Reads the first DialogFragment's dialog again on every call, so the waits see it once it
        // shows.
        val report = { warehouse.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.dialog }
        await { report()?.findViewById<TextView>(R.id.tv_item_title)?.text?.toString() == "海边的清晨" }
        // started returns the article screen that the tap launched.
        val article = started { report()!!.findViewById<ViewGroup>(R.id.ll_recommend_container).getChildAt(0).tap() }
        await { article.findViewById<TextView>(R.id.tv_detail_title).text.toString() == "海边的清晨" }
        await { article.findViewById<TextView>(R.id.tv_content).text.startsWith("清晨的海风带着一点咸味") }
    }

    @Test
    fun aTeenagersDiscoverTabPagesTheArticlesAndOneOpensItsDetail() {
        val article = articleFromTheTeenagersDiscoverTab("13900470012")
        await { article.findViewById<TextView>(R.id.tv_content).text.startsWith("清晨的海风带着一点咸味") }
    }

    @Test
    fun theReaderCommentsOnAnArticleAndSeesTheCommentAndTheArticleRecommendedAtItsEnd() {
        val article = articleFromTheTeenagersDiscoverTab("13900470022")
        await { article.findViewById<TextView>(R.id.tv_title).text.toString() == "给自己写一封信" }
        article.findViewById<View>(R.id.tv_publish_comment).tap()
        // lastOrNull picks the newest dialog, which is the comment input here and the comment list
        // after the tap further down.
        val dialog = { article.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()?.dialog }
        dialog()!!.findViewById<EditText>(R.id.et_text).setText("读完想去看海")
        dialog()!!.findViewById<View>(R.id.tv_send).tap()
        // The article's comment count goes from nothing to "1" once the comment is sent.
        await { article.findViewById<TextView>(R.id.tv_article_comment).text.toString() == "1" }
        article.findViewById<View>(R.id.ll_article_comment).tap()
        await { dialog()?.findViewById<View>(R.id.rv_comment)?.texts()?.contains("读完想去看海") == true }
    }

    @Test
    fun theCommentsPageOnPastTheFirstTen() {
        val article = articleFromTheTeenagersDiscoverTab("13900470032")
        // Posts eleven comments, "评论1" to "评论11", straight through the API on article "a1".
        runBlocking { for (i in 1..11) getAppKodein().direct.instance<ArticleApi>().postComment(CommentBody("a1", 1, "评论$i")) }
        // the list's load-more runs reload, as scrolling to its end does
        val vm = ViewModelProvider(article)[CommentListVM::class.java].apply { setArticleId("a1"); initData(false) }
        // The first page holds 10 of the 11 comments.
        await { vm.list.value?.size == 10 }
        vm.reload()
        await { vm.list.value?.size != 10 }
        // All eleven comments are expected in one list, newest first, "评论11" down to "评论1".
        assertEquals((11 downTo 1).map { "评论$it" }, vm.list.value?.map { it.content })
    }

    /**
     * Logs [phone] in, turns teenager mode on with the password "1234", opens the home's discover
     * tab and returns the article opened from its card.
     */
    private fun articleFromTheTeenagersDiscoverTab(phone: String): FragmentActivity {
        backend.login(phone)
        runBlocking {
            val api = getAppKodein().direct.instance<UserLoginApi>()
            api.setTeenagerPassword(TeenagerModeBody("1234", 1))
            // The user stored at login was read before the password was set, so the stored info is
            // refreshed from the server before the home reads it.
            updateUserInfo(api.getUserInfo().data!!)
        }
        val home = open("/home/app_home")
        home.findViewById<View>(R.id.ll_tab_discover).tap()
        await { home.findViewById<TextView>(R.id.tv_article_title)?.text?.toString() == "海边的清晨" }
        return started { home.findViewById<View>(R.id.cls_article_content).tap() }
    }
}
