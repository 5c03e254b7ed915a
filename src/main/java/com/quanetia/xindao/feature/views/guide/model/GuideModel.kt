package com.quanetia.xindao.feature.views.guide.model

/** The shapes a guide's highlight hole takes. */
class GuideModel {
    enum class GuideShape { CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE }
}

/** The same shapes under the names the other guides use. */
class Highlight {
    enum class Shape { CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE }
}

class HighLight {
    enum class Shape { CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE }
}
