/*
 * Shows a chat message list driven by the view model's record list, reloads it every 3 seconds,
 * and streams the text of a running answer over SSE. Each list diff replaces the adapter data and,
 * when a question record holds a RUNNING answer, opens an SSE subscription for it; updateLast
 * events patch one record in place and either re-subscribe or copy final content. Every SSE
 * listener carries a generation number so callbacks from replaced connections are ignored, while
 * sseLock stops a second connect for the same answer. Auto-scrolling to the end is debounced
 * through scrollJob and skipped while the user drags; an unread hint appears instead when new
 * items arrive off-screen.
 */
package com.quanetia.xindao.nighttalk

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import collections.firstIndexedMatch
import com.quanetia.cookielib.detach
import com.quanetia.cookielib.getVM
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.observeList
import com.quanetia.cookielib.subscribe
import com.quanetia.util.dpRound
import com.quanetia.util.json.toJson
import com.quanetia.xindao.entity.nighttalk.NightTalkAnswerBean
import com.quanetia.xindao.entity.nighttalk.NightTalkRecordBean
import com.quanetia.xindao.entity.nighttalk.NightTalkReportSource
import com.quanetia.xindao.feature.base.ui.dialog.showWithTag
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.nighttalk.widget.BaseMsgHolderView
import com.quanetia.xindao.route.path.ChatRouter
import eventsource.EventSource
import eventsource.EventSourceListener
import kotlinx.android.synthetic.main.mdr_nighttalk_frag_messages.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import observer.ListDiffObserver
import okhttp3.Response
import sse.SseClient
import sse.buildSseRequest
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class ChatListFrag : BaseFrag() {

    private val msgAdapter by lazy { NightTalkMsgAdapter() }
    /**
     * Obtained with hostActivity as the owner rather than this fragment.
     */
    private val viewModel by lazy { getVM(hostActivity, NightTalkVM::class.java) }

    // 上一个 answer id 标识
    private var lastAnswerId: String? = null

    // SSE 流式数据监听
    private val sseLock = AtomicBoolean()
    private var sseSource: SseClient? = null
    /**
     * Last event id taken from DATA events; sent as the id parameter on reconnect and cleared on
     * done or on switching answers.
     */
    private var sseEventId: String? = null

    override fun initRootView(rootView: View, savedInstanceState: Bundle?) {
        super.initRootView(rootView, savedInstanceState)
        tv_unread.setOnClickListener {
            // Type 4 jumps to the end without animation.
            scrollToEnd(4)
        }
        // 滚动监听
        rv_messages.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // True only while dragging; scrollToEnd returns early while it is set.
                userDrag.set(newState == RecyclerView.SCROLL_STATE_DRAGGING)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val isShowing = tv_unread?.visibility == View.VISIBLE
                    // After scrolling stops, the unread hint is hidden once the last item is on
                    // screen.
                    if (isShowing && isLastItemShown(5)) {
                        tv_unread?.makeGone()
                    }
                }
            }
        })
        msgAdapter.setItemClickListener(object : BaseMsgHolderView.MsgHolderListener {
            override fun onLikeClick(group: View, postion: Int, viewId: Int, data: NightTalkRecordBean?) {
                viewModel.toggleLike(viewId, data)
            }

            override fun onReportClick(group: View, postion: Int, viewId: Int, data: NightTalkRecordBean?) {
                showReportDialog(data, viewId)
            }

            override fun onItemClick(group: View, postion: Int, viewId: Int, data: NightTalkRecordBean?) {
                // viewId 0 opens the author's chat; 1 and 2 open the egg dialog for the first or
                // second answer.
                when (viewId) {
                    0 -> ChatRouter.navigate(data?.userVO?.id)
                    1 -> showEggDialog(data, 0)
                    2 -> showEggDialog(data, 1)
                }
            }
        })
        rv_messages.adapter = msgAdapter
        // Zero change duration keeps the frequent notifyItemChanged calls during streaming from
        // cross-fading rows.
        rv_messages.itemAnimator?.changeDuration = 0L
        msgAdapter.isUseEmpty = true
        // footView is created once per fragment instance and reused when the view is rebuilt, so
        // detach runs before it is added as the footer again.
        footView.detach()
        msgAdapter.addFooterView(footView)
    }

    override val layoutId: Int
        get() = R.layout.mdr_nighttalk_frag_messages

    override fun onViewCreatedHook(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreatedHook(rootView, savedInstanceState)
        observeList(viewModel.recordList, object : ListDiffObserver<NightTalkRecordBean>() {
            override fun onListDiff(
                old: List<NightTalkRecordBean>?,
                new: List<NightTalkRecordBean>,
                changed: List<Pair<Int, List<NightTalkRecordBean>>>?
            ) {
                // Takes the first RUNNING answer of the first QUESTION record that has one; it is
                // picked before setList so it can be subscribed afterwards.
                val answerBean = new.firstNotNullOfOrNull { record ->
                    if (record.questionType == "QUESTION") {
                        record.answers?.find { answer -> answer.answerStatus == "RUNNING" }
                    } else null
                }
                // isLastItemShown runs before setList, so it checks the old item count. Example:
                // old 10 records scrolled up, new 11, so the hint is shown; a first load or a list
                // already at the bottom scrolls to the end instead.
                if (!viewModel.entryEnd) {
                    // 最后一条消息是否显示
                    if (!old.isNullOrEmpty() && !isLastItemShown(1)) {
                        if (new.size > old.size) {
                            tv_unread.makeVisible()
                        }
                    } else {
                        scrollToEnd(1)
                    }
                }
                Timber.d("notifyItemChange=setList${new.size} ${old?.size}")
                // A pending row refresh is cancelled because setList replaces the whole list and
                // its index may be stale.
                notifyJob?.cancel()
                try {
                    msgAdapter.setList(new)
                } catch (e: Exception) {
                    Timber.d("Exception=$e ${new.size}")
                }
                // SSE
                if (answerBean != null) {
                    // subscribeSse returns early when this answer already holds the lock, so
                    // repeated diffs do not reconnect.
                    subscribeSse(answerBean)
                }
            }
        })
        // Matches the update to a record by questionId and mutates that record in place instead of
        // replacing it.
        subscribe(viewModel.updateLast) { new ->
            viewModel.recordList.value?.firstIndexedMatch { ii -> ii.questionId == new.questionId }?.let { pair ->
                val index = pair.first
                val item = pair.second
                var needNotify = pair.second.handleStatus != new.handleStatus || item != new
                pair.second.handleStatus = new.handleStatus
                // 流式处理答案
                item.answers?.forEachIndexed { _, ans ->
                    val newAns = new.answers?.find { it.answerId == ans.answerId }
                    Timber.d("updateLast:${newAns?.answerId}:${newAns?.answerStatus}:${newAns?.content} || ${ans.answerId}:${ans.answerStatus}:${ans.content}")
                    // True unless both the old and the new status are RUNNING, so any answer not
                    // mid-stream forces a row refresh; while both are RUNNING the content is left
                    // to SSE.
                    val oldRunning = newAns?.answerStatus != ans.answerStatus
                            || newAns?.answerStatus != "RUNNING"
                    if (oldRunning) {
                        needNotify = true
                    }
                    newAns?.answerStatus?.let { ans.answerStatus = it }
                    // RUNNING answers (re)subscribe; any other status takes the content sent with
                    // the update.
                    if (ans.answerStatus == "RUNNING") {
                        subscribeSse(ans)
                    } else {
                        ans.content = newAns?.content
                    }
                }
                if (needNotify) {
                    // Refresh is debounced in notifyItemChange.
                    notifyItemChange(index)
                }
            }
        }
        // loop load
        startLoopLoad()
    }

    override fun onDestroy() {
        super.onDestroy()
        destroySse()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        destroySse()
    }

    override fun onPause() {
        super.onPause()
        // The != false test also covers a null activity; while the activity is only paused the
        // stream keeps running.
        if (activity?.isFinishing != false) {
            destroySse()
        }
    }

    /**
     * Setting sseDestroyed makes retryConnect stop scheduling reconnects for the closed client.
     */
    private fun destroySse() {
        Timber.d("destroySse---${currentAnswer?.answerId}")
        sseDestroyed = true
        sseSource?.close()
        sseSource = null
    }

    // 是否正在滑动
    private val userDrag by lazy { AtomicBoolean() }

    // 滚动到底部，避免重复调用
    private var scrollJob: Job? = null

    // 底部预留
    private val footView by lazy {
        View(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                136.dpRound
            )
        }
    }

    /**
     * Types 1 and 4 jump to the last position; other types smooth-scroll. A call made while an
     * earlier job is still inside its delay, or while the user drags, is dropped rather than
     * queued.
     */
    private fun scrollToEnd(type: Int, delay: Long = 100) {
        Timber.d("ChatListScroll:scroll2End=$type")
        // 处理正在滚动
        if (scrollJob?.isActive == true || userDrag.get()) return
        scrollJob?.cancel()
        // Default delay of 100 ms lets the adapter apply new data before the last index is read.
        scrollJob = lifecycleScope.launchWhenCreated {
            delay(delay)
            withContext(Dispatchers.Main) {
                try {
                    tv_unread.makeGone()
                    val index = msgAdapter.itemCount - 1
                    if ((type == 1) || type == 4) {
                        (rv_messages?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, 0)
                    } else {
                        rv_messages?.smoothScrollToPosition(index)
                    }
                    Timber.d("ChatListScroll:scroll2End=index:$index")
                } catch (e: Exception) {
                    Timber.d("Exception=scroll2End$e")
                }
            }
        }
    }

    private fun showReportDialog(data: NightTalkRecordBean?, viewId: Int) {
        if (!isAdded) return
        if (data == null) return
        // viewId 0 reports the question, 1 and 2 the first or second answer; a missing id returns.
        // Example: viewId 2 on a record with one answer gives getOrNull(1) null, so no dialog
        // opens.
        val id: String? = when (viewId) {
            0 -> data.questionId
            1 -> data.answers?.firstOrNull()?.answerId
            2 -> data.answers?.getOrNull(1)?.answerId
            else -> null
        } ?: return
        // Only a question report carries the author's id.
        val reportedId: String? = if (viewId == 0) data.userVO?.id else null
        val content: String? = when (viewId) {
            0 -> data.content
            1 -> data.answers?.firstOrNull()?.content
            2 -> data.answers?.getOrNull(1)?.content
            else -> null
        }
        val reportSource = NightTalkReportSource(
            viewModel.talkId,
            if (viewId == 1 || viewId == 2) "ANSWER" else "QUESTION",
            content ?: "", id, reportedId
        )
        ReportDialog().apply {
            arguments = Bundle().apply {
                // The report source reaches the dialog as JSON under extras_data.
                putString("extras_data", reportSource.toJson())
            }
            showWithTag(childFragmentManager)
        }
    }

    //---------------------- SSE Start ----------------------

    private val sseCounter by lazy { AtomicInteger() }
    /**
     * Consecutive reconnect attempts; reset to 0 whenever a connection opens.
     */
    private val sseRetry by lazy { AtomicInteger(0) }
    /**
     * Set by the done event so the following onClosed does not reconnect.
     */
    private val sseDone by lazy { AtomicBoolean() }
    private var sseDestroyed: Boolean = false

    // 处理是否需要继续请求 Sse
    private var currentAnswer: NightTalkAnswerBean? = null
    /**
     * Reused buffer for joining the stored content with each chunk.
     */
    private val streamBuilder = StringBuilder()

    private fun subscribeSse(answerBean: NightTalkAnswerBean?) {
        if (!isAdded) return
        Timber.d("sseContent---${answerBean?.answerId} ${currentAnswer?.answerId}")
        if (answerBean == null) return
        // Switching answers tears down the old stream and clears the lock and event id so the new
        // answer starts from the beginning.
        if (answerBean.answerId != currentAnswer?.answerId) {
            Timber.d("destroySse---non==")
            destroySse()
            sseLock.set(false)
            sseEventId = null
        }
        currentAnswer = answerBean

        Timber.d("destroySse---sseLock-before.${sseLock.get()}")
        // getAndSet claims the lock and reports whether it was already held, in one step.
        if (sseLock.getAndSet(true)) {
            // 已经存在锁
            return
        }
        Timber.d("destroySse---sseLock.${sseLock.get()}")
        // 关闭监听数据
        destroySse()
        sseDestroyed = false
        // 添加数据监听
        sseSource = SseClient()
        // With a saved event id the server is asked to resume after it instead of restarting the
        // stream.
        val url = if (sseEventId.isNullOrEmpty())
            "night/meeting/question/subscribe?answerId=${answerBean.answerId}"
        else
            "night/meeting/question/subscribe?answerId=${answerBean.answerId}&id=$sseEventId"
        val request = buildSseRequest(url)
        val listener = SseListener(sseCounter.incrementAndGet())
        sseListener = listener
        sseSource?.connect(request, sseListener!!)
        // 彩蛋枚举覆盖显示
        showEggIfNew(currentAnswer)
    }

    private var sseListener: SseListener? = null

    private inner class SseListener(private val generation: Int) : EventSourceListener() {
        override fun onOpen(eventSource: EventSource, response: Response) {
            super.onOpen(eventSource, response)
            Timber.d("onOpen : $response")
            // Callbacks from an older generation are ignored here and in every handler below.
            if (generation != sseCounter.get()) return
            sseDone.set(false)
            sseRetry.set(0)
        }

        override fun onEvent(
            eventSource: EventSource,
            id: String?,
            type: String?,
            data: String
        ) {
            super.onEvent(eventSource, id, type, data)
            Timber.d("onEvent $id $type $data")
            if (generation != sseCounter.get()) return
            when (type) {
                "DATA", null -> {
                    // 流式数据累加
                    if (id != null) {
                        sseEventId = id
                    }
                    // Each chunk is appended to the stored content. Example: content "Hel" plus
                    // data "lo" becomes "Hello".
                    streamBuilder.clear()
                    streamBuilder.append(currentAnswer?.content ?: "")
                    streamBuilder.append(data)
                    currentAnswer?.content = streamBuilder.toString()
                    // 滚动最下方
                    postDelayed {
                        if (isLastItemShown(2)) {
                            scrollToEnd(2, 160)
                        }
                    }
                }
                "Mood" -> {
                    // 这里处理彩蛋
                    viewModel.handleEggData(currentAnswer?.eggVO, data)
                }
                "done" -> {
                    // 这里解析完成
                    sseDone.set(true)
                    sseEventId = null
                    // Marks the answer FINISHED on the view's message queue, then refreshes the
                    // record row that contains that answer id.
                    postDelayed {
                        currentAnswer?.answerStatus = "FINISHED"
                        val answerId = currentAnswer?.answerId
                        viewModel.recordList.value?.firstIndexedMatch { record ->
                            record.answers?.any { it.answerId == answerId } == true
                        }?.let { pair -> notifyItemChange(pair.first) }
                    }
                }
                else -> {}
            }
        }

        override fun onClosed(eventSource: EventSource) {
            super.onClosed(eventSource)
            Timber.d("onClosed")
            if (generation != sseCounter.get()) return
            // The lock is released first so a later subscribe or retry can connect.
            sseLock.set(false)
            if (sseDone.get()) {
                return
            }
            // sse异常重连
            retryConnect()
        }

        /**
         * Does nothing after destroySse. Attempts 1 to 4 schedule a resubscribe 600 ms later,
         * skipped if something else has taken the lock by then; the fifth attempt stops until a
         * successful open resets the count.
         */
        private fun retryConnect() {
            if (sseDestroyed) {
                return
            }
            val retry = sseRetry.addAndGet(1)
            sseLock.set(false)
            if (retry < 5) {
                postDelayed(600) {
                    if (!sseLock.get()) {
                        subscribeSse(currentAnswer)
                    }
                }
            }
        }

        override fun onFailure(
            eventSource: EventSource,
            t: Throwable?,
            response: Response?
        ) {
            super.onFailure(eventSource, t, response)
            Timber.d("onFailure: $response $t")
            if (generation != sseCounter.get()) return
            retryConnect()
        }
    }

    /**
     * Runs the action through rv_messages; nothing is posted when the view is null.
     */
    private fun postDelayed(delay: Long = 0, action: () -> Unit) {
        val group: ViewGroup? = rv_messages
        group?.postDelayed({ action.invoke() }, delay)
    }

    private fun showEggIfNew(answerBean: NightTalkAnswerBean?) {
        if (answerBean == null) return
        if (lastAnswerId == answerBean.answerId) {
            return
        } else {
            lastAnswerId = answerBean.answerId
        }
        // resetEgg runs once per new answer id; repeat calls for the same answer return above.
        viewModel.resetEgg(answerBean.eggVO)
    }

    //---------------------- SSE End ----------------------

    private var loopLoadJob: Job? = null

    /**
     * 轮询加载
     */
    private fun startLoopLoad() {
        // Cancelling first keeps a single polling loop. After 100 ms it dispatches timeTicket and
        // reloads the list every 3 seconds while the coroutine is active.
        loopLoadJob?.cancel()
        loopLoadJob = lifecycleScope.launchWhenCreated {
            delay(100)
            while (isActive) {
                // check state
                viewModel.timeTicket.dispatch(true)
                viewModel.loadChatList()
                delay(3000)
            }
        }
    }

    // 检查是否展示最后一条
    private fun isLastItemShown(type: Int): Boolean {
        try {
            val recyclerView: RecyclerView? = rv_messages
            (recyclerView?.layoutManager as? LinearLayoutManager)?.let { lm ->
                val index = msgAdapter.itemCount - 1
                val pos = lm.findLastVisibleItemPosition()
                Timber.d("ChatListScroll:isLastShow:$type=$pos>$index")
                return pos >= index
            }
            return false
        } catch (e: Exception) {
        }
        return false
    }

    private var notifyJob: Job? = null

    // 定点刷新数据
    private fun notifyItemChange(index: Int) {
        // Debounced by 30 ms and run only while resumed. A second call within that window cancels
        // the first even for a different index, so only the later row is refreshed.
        notifyJob?.cancel()
        notifyJob = lifecycleScope.launchWhenResumed {
            delay(30)
            try {
                Timber.d("notifyItemChange=$index")
                msgAdapter.notifyItemChanged(index)
            } catch (e: Exception) {
                Timber.d("Exception=index$e $index")
            }
        }
    }

    /**
     * index picks the first or second answer. Its egg is looked up by eggId among the talk's eggs,
     * and the set of all egg ids is passed under extras_append.
     */
    private fun showEggDialog(data: NightTalkRecordBean?, index: Int) {
        // 提出最新的彩蛋列表
        val eggBean = viewModel.talkDetail.value?.eggs?.firstOrNull {
            it.eggId == data?.answers?.get(index)?.eggVO?.eggId
        }
        EggDetailDialog().apply {
            arguments = Bundle().apply {
                putString("extras_data", eggBean.toJson())
                putString("extras_append", viewModel.talkDetail.value?.eggs?.map { it.eggId }?.toSet().toJson())
            }
        }.showWithTag(childFragmentManager)
    }

}
