package com.quanetia.xindao.ui.home.model

/** The weather outside the home window. */
enum class HomeWeather { SUN, WIND, RAIN, SNOW, NIGHT }
