package com.quanetia.xindao.dailytask

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.mission.MissionInfoBean

/** The day's missions as last fetched, with the type they were asked for ("daily_missions"). */
class DailyTaskState : Store<Pair<Int, List<MissionInfoBean>>>()
