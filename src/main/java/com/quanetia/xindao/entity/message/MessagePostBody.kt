package com.quanetia.xindao.entity.message

import androidx.annotation.Keep

/**
 * Request bodies of the message service.
 */
class MessagePostBody {

    /** Asks for the user's containers. */
    @Keep
    class GetContainers

    /** Reports this device to the push service. */
    @Keep
    class ReportUmengDevice
}
