/*
 * Fetches the egg list through the HTTP manager's egg service.
 */
package com.quanetia.xindao.sail.conversation

import app.api.HttpServiceManager

suspend fun HttpServiceManager.loadEggCvs() = eggService.getEggList()
