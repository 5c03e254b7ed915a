/*
 * Loads one story's details from the travel service by its story id.
 */
package com.quanetia.xindao.travel.detail

import com.quanetia.xindao.feature.http.getTravelServiceView
import app.api.HttpServiceManager

suspend fun HttpServiceManager.entryData(storyId: String) = getTravelServiceView().getTravelInfo(storyId)
