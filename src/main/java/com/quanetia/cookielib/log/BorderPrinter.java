package com.quanetia.cookielib.log;

import com.quanetia.cookielib.LogUtils;

/**
 * Prints the top or bottom edge of the box that JsonPrinter draws around a message.
 */
class BorderPrinter {

    private static final String LINE = "════════════════════════════════════════════════════════";

    static void printBorder(String tag, boolean top) {
        LogUtils.logDebugTagged(tag, (top ? "╔" : "╚") + LINE);
    }
}
