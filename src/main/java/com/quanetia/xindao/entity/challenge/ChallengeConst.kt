/*
 * Holds ALARM_TITLE as a compile-time string constant for the challenge package.
 */
package com.quanetia.xindao.entity.challenge

object ChallengeConst {
    const val ALARM_TITLE = "心岛日记提醒你该打卡啦"
}
