@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.resonance.topic

import com.quanetia.xindao.topic.settle.TopicSettleVM
import org.kodein.type.TypeReference

// Type token used to resolve TopicSettleVM through Kodein
class SettleModelTypeRef : TypeReference<TopicSettleVM>()
