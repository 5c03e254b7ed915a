/*
 * Type-token subclass that captures List<FurnitureBean> for the JSON store built in
 * FurnitureListBinding.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.util.json.JsonTypeToken
import com.quanetia.xindao.entity.furniture.FurnitureBean

class FurnitureListJsonType : JsonTypeToken<List<FurnitureBean>>()
