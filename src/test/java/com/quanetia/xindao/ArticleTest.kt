package com.quanetia.xindao

import android.widget.TextView
import com.quanetia.xindao.entity.article.ArticleBean
import com.quanetia.xindao.route.path.ArticleRouter
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ArticleTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun anOpenedArticleShowsItsTitleAndText() {
        backend.login("13900060011")
        val article = started { ArticleRouter.openArticle(RuntimeEnvironment.getApplication(), ArticleBean(id = "a2")) }
        await { article.findViewById<TextView>(R.id.tv_detail_title).text.toString() == "给自己写一封信" }
        await { article.findViewById<TextView>(R.id.tv_content).text.startsWith("写给一年后的自己") }
    }
}
