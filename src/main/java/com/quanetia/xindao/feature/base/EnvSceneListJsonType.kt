/*
 * JSON type token that keeps List<EnvSceneBean> intact at runtime for the scene list store.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.util.json.JsonTypeToken
import com.quanetia.xindao.entity.group.EnvSceneBean

class EnvSceneListJsonType : JsonTypeToken<List<EnvSceneBean>>()
