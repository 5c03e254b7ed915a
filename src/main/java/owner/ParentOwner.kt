package owner

import com.quanetia.cookielib.arch.view.ViewElement

/** The parent element a routed view controller is made for. */
typealias ParentOwner = ViewElement
