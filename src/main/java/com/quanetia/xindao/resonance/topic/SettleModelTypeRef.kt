package com.quanetia.xindao.resonance.topic

import j.c.a.a1

// Type token used to resolve TopicSettleVM through Kodein
class SettleModelTypeRef : a1<TopicSettleVM>()
