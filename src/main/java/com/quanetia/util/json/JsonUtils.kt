package com.quanetia.util.json

/** Another name under which the code calls [GsonHelper]. */
typealias JsonUtils = GsonHelper

typealias JsonUtil = GsonHelper

typealias JsonHelper = GsonHelper
