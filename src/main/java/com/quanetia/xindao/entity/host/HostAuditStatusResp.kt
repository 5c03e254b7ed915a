/*
 * Declares an empty class that @Keep holds through code shrinking.
 */
package com.quanetia.xindao.entity.host

import androidx.annotation.Keep

@Keep
class HostAuditStatusResp
