package com.quanetia.ui.textview.span;

import android.view.View;

/**
 * A drawable span that takes taps (see SpanLinkMovementMethod), with the tap position relative to
 * the span's top-left corner.
 */
public abstract class ClickableDrawableSpan extends CachedDrawableSpan {

    public ClickableDrawableSpan(int alignment) {
        super(alignment);
    }

    public abstract void onSpanClick(View widget, int x, int y);
}
