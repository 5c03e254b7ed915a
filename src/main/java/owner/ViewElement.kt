package owner

/** The page element view controllers hang from. */
typealias ViewElement = com.quanetia.cookielib.arch.view.ViewElement
