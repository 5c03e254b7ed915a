package com.quanetia.xindao.entity.group

import androidx.annotation.Keep

/** One user's mood in one group, as the group's user page fetches it; nothing reads its fields yet. */
@Keep
class GroupMoodBean
