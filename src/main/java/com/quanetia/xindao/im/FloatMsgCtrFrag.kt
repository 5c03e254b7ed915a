/*
 * Provides a chat fragment that the router creates under "/im/float_msg", with private helpers for
 * floating-window and chat setup. One suspend helper waits briefly, then toggles the floating
 * window on the main thread and reloads chat configuration. Another fills the sensitive word tries
 * from cached files on the IO dispatcher. Two listener objects react to data changes: group
 * configuration changes reload chat configuration, and link info decides whether the user goes to
 * the login page or straight into the group, logging into IM first when needed.
 */
package com.quanetia.xindao.im

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.route.router.base.FragmentProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.user.ImLinkInfo
import com.quanetia.xindao.entity.IMStatProvider
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.im.chat.ChatConfigManager
import com.quanetia.xindao.im.utils.SensitiveWordFilter
import com.quanetia.xindao.route.router.IChatRouter
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.getUserInfo
import floatwindow.FloatWindowHelper
import app.fragment.ResultListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.kodein.di.instance
import java.io.File

internal class FloatMsgCtrFrag : Fragment() {

    @Route(path = "/im/float_msg")
    class Provider : FragmentProvider() {
        /**
         * The bundle passed in becomes the fragment's arguments as is.
         */
        override fun createFragment(parent: Context, args: Bundle): Fragment = FloatMsgCtrFrag().apply { arguments = args }
    }

    private suspend fun initChatDelayed() {
        // Waits 100 ms, then switches to the main thread for the window calls.
        delay(100)
        withContext(kotlinx.coroutines.Dispatchers.Main) {
            // Toggles the window: hides it when showing, otherwise shows it on the host activity.
            // When the fragment has no activity, nothing is shown, but the configuration is still
            // reloaded.
            if (FloatWindowHelper.isShowing()) {
                FloatWindowHelper.hide()
            } else {
                activity?.let { FloatWindowHelper.show(it) }
            }
            ChatConfigManager.initConfig()
        }
    }

    // Loads the cached sensitive word lists into the filters when they are still empty.
    private suspend fun readWords() {
        withContext(Dispatchers.IO) {
            // Each trie is built only while empty, so repeated calls do not rebuild it. The file
            // "groupSensitiveWords" feeds the word trie, and "friendSensitiveWords" feeds the
            // reverse trie.
            if (SensitiveWordFilter.isWordTrieEmpty()) {
                try {
                    val file = File(DeviceUtils.getAppContext().filesDir, "groupSensitiveWords")
                    val wordSet: HashSet<String> = hashSetOf()
                    // Each line is one word, and the set drops duplicate lines. A missing or
                    // unreadable file throws, the exception is ignored, and the trie stays empty.
                    file.forEachLine {
                        wordSet.add(it)
                    }
                    // An empty file leaves the trie empty, so a later call tries the load again.
                    if (wordSet.isNotEmpty()) {
                        SensitiveWordFilter.buildWordTrie(wordSet)
                    }
                } catch (e: Exception) {
                }
            }
            // Runs even when the first load failed.
            if (SensitiveWordFilter.isReverseTrieEmpty()) {
                try {
                    val file = File(DeviceUtils.getAppContext().filesDir, "friendSensitiveWords")
                    val wordSet: HashSet<String> = hashSetOf()
                    file.forEachLine {
                        wordSet.add(it)
                    }
                    if (wordSet.isNotEmpty()) {
                        SensitiveWordFilter.buildReverseTrie(wordSet)
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    private object GroupConfListener : (GroupConfMeta) -> Unit {

        override fun invoke(conf: GroupConfMeta) {
            ChatConfigManager.initConfig()
        }

    }

    private object UserInfoListener : (ImLinkInfo?) -> Unit {

        override fun invoke(linkInfo: ImLinkInfo?) {
            // Without a group id, nothing happens.
            if (linkInfo?.groupId.isNullOrEmpty()) return
            if (linkInfo?.token.isNullOrEmpty()) {
                // The route literal is not empty, so the router is always looked up through
                // ARouter.
                val iChatRouter = if ("/im/feature_router".isEmpty()) null
                else ARouter.getInstance().build("/im/feature_router").navigation() as IChatRouter
                iChatRouter!!.openLogin(needBack = true)
            } else {
                // Resolved from Kodein by the tag "im_link_stat" when first read on the next line.
                val imStat: IMStatProvider by getAppKodein().instance("im_link_stat")
                // When the status is true, the group opens at once and the user cannot go back.
                if (imStat.getStatus()) {
                    val iChatRouter = if ("/im/feature_router".isEmpty()) null
                    else ARouter.getInstance().build("/im/feature_router").navigation() as IChatRouter
                    iChatRouter!!.openGroup(needBack = false)
                } else {
                    // Otherwise it first logs into IM with the current user's uuid and the link
                    // token. On failure it opens the login page, and on success it opens the
                    // group.
                    ChatConfigManager.loginIm(getUserInfo()?.uuid, linkInfo?.token,
                        object : ResultListener {
                            override fun onError(module: String?, errCode: Int, errMsg: String?) {
                                val iChatRouter = if ("/im/feature_router".isEmpty()) null
                                else ARouter.getInstance().build("/im/feature_router").navigation() as IChatRouter
                                iChatRouter!!.openLogin(needBack = true)
                            }

                            override fun onSuccess(data: Any?) {
                                val iChatRouter = if ("/im/feature_router".isEmpty()) null
                                else ARouter.getInstance().build("/im/feature_router").navigation() as IChatRouter
                                iChatRouter!!.openGroup(needBack = false)
                            }
                        })
                }
            }

        }
    }

}
