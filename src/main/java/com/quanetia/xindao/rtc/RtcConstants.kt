/*
 * Declares an empty RTC class with no members, fields or companion object.
 */
package com.quanetia.xindao.rtc

class RtcConstants
