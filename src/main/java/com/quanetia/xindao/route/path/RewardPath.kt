package com.quanetia.xindao.route.path

/** Another name under which the code shows the reward dialog. */
typealias RewardPath = ContainerPath
