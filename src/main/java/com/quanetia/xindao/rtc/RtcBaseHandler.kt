/*
 * Declares an empty abstract base type for RTC handlers, with no members.
 */
package com.quanetia.xindao.rtc

abstract class RtcBaseHandler
