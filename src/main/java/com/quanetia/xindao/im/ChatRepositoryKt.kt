package com.quanetia.xindao.im

import app.api2.ChatRepository
import com.quanetia.xindao.route.util.appKodein
import org.kodein.di.direct
import org.kodein.di.instance

/** The group chat's backend calls (the ChatRepository that feature/http binds). */
fun chatRepository(): ChatRepository = appKodein.direct.instance()
