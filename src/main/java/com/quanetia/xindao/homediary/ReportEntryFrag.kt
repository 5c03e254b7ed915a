/*
 * Shows a report entry button whose look and tap target depend on the weekly report store, a
 * stored acknowledgement timestamp and the latest unread mood in the view model's brief.
 * checkReport runs on resume, whenever the store or the mood brief changes, and after each tap. It
 * waits 360 ms, works out which state applies, and writes a tag of 0, 1 or 2 onto ll_report along
 * with the background, text color and icon. The click handler reads that tag to open the weekly
 * share, the daily share at the unread mood's timestamp, or the plain daily share, then calls
 * checkReport(true) to acknowledge what was shown.
 */
package com.quanetia.xindao.homediary

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.state.AppStateHolder
import com.quanetia.cookielib.isSameDay
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.observeState
import com.quanetia.cookielib.viewModelOf
import com.quanetia.storage.getSticky
import com.quanetia.storage.putSticky
import com.quanetia.ui.clickDebounce
import com.quanetia.util.getWeekStartMillis
import com.quanetia.widgets.svga.PagAnimationView
import com.quanetia.xindao.entity.mood.WeekReportMeta
import com.quanetia.xindao.entity.resonance.DayMoodBriefBean
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.route.path.WebRouter
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.getUserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.kodein.di.instance

class ReportEntryFrag : BaseFrag() {

    /**
     * Created on first access, so onResume, initRootView and the click handler all share one view
     * model instance.
     */
    private val viewModel by lazy { viewModelOf(DiaryRcVM::class.java) }

    /**
     * Resolved from Kodein under the "week_report" tag; its startTime and reportStatus decide
     * whether a new weekly report is highlighted.
     */
    private val lastWeekReport by getAppKodein().instance<Store<WeekReportMeta>>("week_report")

    /**
     * Does nothing when the brief has no dailyShareUrl. A null or non-positive time leaves out the
     * last segment, e.g. base "s", user 7 and time 1700 give "s/7/1700", while time null gives
     * "s/7".
     */
    private fun openDailyShare(time: Long?) {
        val shareUrl = viewModel.userMoodBrief.value?.dailyShareUrl ?: return
        val userId = getUserInfo()?.id
        var url = if ((time ?: 0L) > 0) {
            "$shareUrl/${userId}/${time}"
        } else {
            "$shareUrl/${userId}"
        }

        url = withShareParams(url)

        WebRouter.open(activity, url)
    }

    /**
     * Builds weeklyShareUrl/userId and opens it the same way as the daily share; nothing here
     * depends on whether the brief's weekly data is current.
     */
    private fun openWeeklyShare(lastWeek: Boolean = false) {
        val shareUrl = viewModel.userMoodBrief.value?.weeklyShareUrl ?: return
        val userId = getUserInfo()?.id
        var url = "$shareUrl/${userId}"
        url = withShareParams(url)
        WebRouter.open(activity, url)
    }

    // Adds the fscn/httb flags when missing; '#' is escaped so it survives Uri parsing
    private fun withShareParams(url: String): String {
        return try {
            // Without escaping, Uri.parse would treat '#' as the fragment start. Traced: "a#/x"
            // becomes "a%23/x", then "a%23/x?fscn=1&httb=1", then "a#/x?fscn=1&httb=1".
            val source = url.replace("#", "%23")
            val uri = Uri.parse(source)
            val builder = uri.buildUpon()
            // A present, non-empty value is kept. A present but empty value gets a second pair
            // appended beside it.
            if (uri.getQueryParameter("fscn").isNullOrEmpty()) {
                builder.appendQueryParameter("fscn", "1")
            }
            if (uri.getQueryParameter("httb").isNullOrEmpty()) {
                builder.appendQueryParameter("httb", "1")
            }
            builder.build().toString().replace("%23", "#")
        } catch (e: Exception) {
            url
        }
    }


    /**
     * Passes the flag straight to getWeekStartMillis; checkReport uses the default true.
     */
    private fun weekStart(isLastWeek: Boolean = true): Long {
        return getWeekStartMillis(isLastWeek)
    }

    private var checkTask: Job? = null
    /**
     * With update false, any pending run is cancelled, so bursts from resume, the store and the
     * brief collapse into one run after the delay. With update true, the earlier job is not
     * cancelled and may still run.
     */
    private fun checkReport(update: Boolean = false) {
        if (!update) {
            checkTask?.cancel()
        }
        checkTask = viewLifecycleOwner.lifecycleScope.launch {
            // Together with the cancellation above, this delay acts as a debounce window.
            delay(360)
            // Holds the week start the user last acknowledged; 0 means never.
            val latestTime: Long = getSticky("week_report_diary_latest_time", 0L)
            val lastTime = lastWeekReport.value?.startTime ?: 0L

            val weekStart = weekStart()
            // True only when the stored report starts on the same day as weekStart() and its
            // reportStatus is 2.
            val weekReport: Boolean =
                lastTime.isSameDay(weekStart) && lastWeekReport.value?.reportStatus == 2

            val latestUnreadMood: DayMoodBriefBean? =
                viewModel.userMoodBrief.value?.weekMoodDiary?.latestUnreadMood

            if (update) {
                // Storing weekStart makes latestTime < weekStart false on later runs, so the
                // weekly highlight stays off until a later week start exceeds the stored value.
                if (weekReport && latestTime < weekStart) {
                    putSticky("week_report_diary_latest_time", weekStart)
                    putSticky("week_report_latest_time", weekStart)
                }
                // Marks the shown unread mood with status 1 inside update, so the brief's observer
                // reruns checkReport.
                latestUnreadMood?.let {
                    viewModel.userMoodBrief.update {
                        latestUnreadMood.reportStatus = 1
                    }
                }
                // Read again after the update, so the tag and highlight below reflect whatever the
                // brief now exposes.
                val latestUnreadMood = viewModel.userMoodBrief.value?.weekMoodDiary?.latestUnreadMood
                withContext(Dispatchers.Main){
                    // The tag is 2 when an unread mood remains and 0 otherwise; the click handler
                    // maps 0 to the plain daily share.
                    requireView().findViewById<LinearLayout>(R.id.ll_report).setTag(R.id.view_value , latestUnreadMood?.let { 2 }?:0)
                    if (latestUnreadMood != null){
                        requireView().findViewById<LinearLayout>(R.id.ll_report)
                            .setBackgroundResource(R.drawable.mdr_homediary_shape_report_selected)
                        requireView().findViewById<TextView>(R.id.tv_report)
                            .setTextColor(Color.WHITE)
                        requireView().findViewById<PagAnimationView>(R.id.pav_report )
                            .setImageResource(R.drawable.ic_new_report)
                    }else{
                        val dailyState = getUserInfo()?.publishedToday == 1
                        if (dailyState){
                            requireView().findViewById<LinearLayout>(R.id.ll_report)
                                .setBackgroundResource(R.drawable.mdr_homediary_shape_report_normal)
                            requireView().findViewById<TextView>(R.id.tv_report)
                                .setTextColor(0xff232323.toInt())
                            requireView().findViewById<PagAnimationView>(R.id.pav_report )
                                .setImageResource(R.drawable.ic_daily_report_entry)
                        }else{
                            requireView().findViewById<LinearLayout>(R.id.ll_report)
                                .setBackgroundResource(R.drawable.mdr_homediary_shape_report_normal)
                            requireView().findViewById<TextView>(R.id.tv_report)
                                .setTextColor(0xff232323.toInt())
                            requireView().findViewById<PagAnimationView>(R.id.pav_report )
                                .setImageResource(R.drawable.ic_daily_report_entry)
                        }
                    }
                }

            } else if (weekReport && latestTime < weekStart) {
                // The weekly report is checked before the unread mood, so it takes precedence. Tag
                // 1 sends the next tap to the weekly share.
                withContext(Dispatchers.Main){
                    requireView().findViewById<LinearLayout>(R.id.ll_report).setTag(R.id.view_value , 1)
                    requireView().findViewById<LinearLayout>(R.id.ll_report)
                        .setBackgroundResource(R.drawable.mdr_homediary_shape_report_selected)
                    requireView().findViewById<TextView>(R.id.tv_report)
                        .setTextColor(Color.WHITE)
                    requireView().findViewById<PagAnimationView>(R.id.pav_report )
                        .setImageResource(R.drawable.ic_new_report)
                }
            } else if (latestUnreadMood != null) {
                // Tag 2 makes the next tap open the daily share at this mood's timestamp.
                withContext(Dispatchers.Main){
                    requireView().findViewById<LinearLayout>(R.id.ll_report).setTag(R.id.view_value , 2)
                    requireView().findViewById<LinearLayout>(R.id.ll_report)
                        .setBackgroundResource(R.drawable.mdr_homediary_shape_report_selected)
                    requireView().findViewById<TextView>(R.id.tv_report)
                        .setTextColor(Color.WHITE)
                    requireView().findViewById<PagAnimationView>(R.id.pav_report )
                        .setImageResource(R.drawable.ic_new_report)
                }

            }else {
                // Neutral state: tag 0 and the normal background, with no highlight.
                withContext(Dispatchers.Main){
                    requireView().findViewById<LinearLayout>(R.id.ll_report).setTag(R.id.view_value , 0)
                    requireView().findViewById<LinearLayout>(R.id.ll_report)
                        .setBackgroundResource(R.drawable.mdr_homediary_shape_report_normal)
                    requireView().findViewById<TextView>(R.id.tv_report)
                        .setTextColor(0xff232323.toInt())
                    val dailyState = getUserInfo()?.publishedToday == 1
                    if (dailyState){
                        requireView().findViewById<PagAnimationView>(R.id.pav_report )
                            .setImageResource(R.drawable.ic_daily_report_entry)
                    }else{
                        requireView().findViewById<PagAnimationView>(R.id.pav_report )
                            .setImageResource(R.drawable.ic_daily_report_entry)
                    }
                }
            }
        }
    }

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedHook(view, savedInstanceState)
        // A missing or non-Int tag falls to the else branch, so a tap before the first checkReport
        // opens the plain daily share.
        requireView().findViewById<LinearLayout>(R.id.ll_report)
            .clickDebounce {
                when (it.getTag(R.id.view_value) as? Int) {
                    1 -> openWeeklyShare(true)
                    2 -> {
                        val latestUnreadMood =
                            viewModel.userMoodBrief.value?.weekMoodDiary?.latestUnreadMood
                        openDailyShare(latestUnreadMood?.timestamp)
                    }
                    else -> openDailyShare(null)
                }
                // Runs after navigation has been started and acknowledges the highlighted state
                // for later renders.
                checkReport(true)
            }
    }

    override val layoutId: Int
        get() = R.layout.mdr_homediary_frag_report

    override fun onResume() {
        super.onResume()
        // Asks the view model to refresh. checkReport runs now as well, and runs again through the
        // brief observer when new data arrives.
        viewModel.refresh()
        checkReport()
    }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        super.initRootView(view, savedInstanceState)
        // A change in the stored week report re-evaluates the button.
        observeState(lastWeekReport) {
            checkReport()
        }

        // On a date change, the last weekMoods entry on the same day as the new timestamp gets
        // reportStatus 2. The change is wrapped in update so the brief's observers see it.
        observeState(AppStateHolder.onDateChange) {timeStamp ->
            if (timeStamp != null){
                val latestUnreadMood = viewModel.userMoodBrief.value?.weekMoodDiary?.weekMoods?.lastOrNull { it.timestamp!=null && it.timestamp!!.isSameDay(timeStamp) }
                if(latestUnreadMood!=null){
                    viewModel.userMoodBrief.update {
                        latestUnreadMood.reportStatus = 2
                    }
                }
            }
        }
        observeState(viewModel.userMoodBrief) {
            checkReport()
        }
        // The observers above are registered before the first load is requested.
        viewModel.load()
    }

}
