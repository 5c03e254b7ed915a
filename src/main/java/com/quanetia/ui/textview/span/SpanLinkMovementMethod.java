package com.quanetia.ui.textview.span;

import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import com.quanetia.cookielib.livedata.BaseLiveEvent;

/**
 * Movement method that sends taps to ClickableSpan and ClickableDrawableSpan spans under the touch point,
 * and reports every other completed tap through clickState.
 */
public class SpanLinkMovementMethod extends LinkMovementMethod {

    private final Handler handler = new Handler();
    private Runnable pendingRunnable;

    private static SpanLinkMovementMethod instance;

    /**
     * One shared instance, so every TextView using it shares pendingRunnable, the handler and
     * clickState.
     */
    public static SpanLinkMovementMethod getInstance(){
        if(instance == null){
            instance = new SpanLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public void onTakeFocus(TextView widget, Spannable buffer, int direction) {
        super.onTakeFocus(widget, buffer, direction);
        if (buffer == null || buffer.length() ==  0) {
            Selection.setSelection(buffer, 0);
        }
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Turns view coordinates into layout coordinates: padding is removed and scroll is
            // added back, so taps on scrolled text hit the right character.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);

            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            ClickableDrawableSpan[] forbiddenLineSpans = buffer.getSpans(off, off, ClickableDrawableSpan.class);


            Log.d("test", String.format("off=%s,x=%s,line=%s,left=%s", off, x, line, layout.getPrimaryHorizontal(off)));

            // A ClickableSpan wins over a ClickableDrawableSpan span at the same offset. DOWN selects the
            // link to highlight it, UP fires it, and both are consumed.
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                }
                return true;
            } else if (forbiddenLineSpans.length > 0) {
                // isEnd holds when a span reaches past off but none reaches back before it. The
                // span then lies right of posX; otherwise posX is its right edge.
                ClickableDrawableSpan[] post = buffer.getSpans(off - 1, off, ClickableDrawableSpan.class);
                ClickableDrawableSpan[] ppost = buffer.getSpans(off, off + 1, ClickableDrawableSpan.class);
                boolean isEnd = ppost.length > 0 && post.length == 0;

                int posX = (int) layout.getPrimaryHorizontal(off);
                int posY = forbiddenLineSpans[0].alignment == ImageSpan.ALIGN_BOTTOM ?
                        layout.getLineBottom(line) - forbiddenLineSpans[0].getHeight() :
                        layout.getLineBaseline(line) - forbiddenLineSpans[0].getHeight();

                if (isTouchOnSpan(forbiddenLineSpans[0],
                        x, y, posX, posY, isEnd)) {
                    if (action == MotionEvent.ACTION_UP) {
                        // The widget stays disabled for 300 ms after each tap. Only the newest
                        // runnable for a widget re-enables it, so quick repeated taps extend the window.
                        if (pendingRunnable != null && ((EnableViewRunnable) pendingRunnable).view == widget) {
                            handler.removeCallbacks(pendingRunnable);
                        }
                        pendingRunnable = new EnableViewRunnable(widget);
                        widget.setEnabled(false);
                        widget.clearFocus();
                        handler.postDelayed(pendingRunnable, 300);
                        // Passes coordinates relative to the span's top-left corner.
                        forbiddenLineSpans[0].onSpanClick(widget, x - (isEnd ? posX : (posX - forbiddenLineSpans[0].getWidth())), y - posY);
                    }
                    return true;
                }
            }

            // Taps outside any span still end up here, as do ClickableDrawableSpan taps that miss the
            // span's drawn area.
            if (action == MotionEvent.ACTION_UP) {
                clickState.sendEvent(true);
            }
        }
        return false;
    }

    // Checks that the touch lies within the span's height and on the span's side of the given x position
    private boolean isTouchOnSpan(ClickableDrawableSpan clickableSpan, int x, int y, int left, int top, boolean pPost) {
        // Strict comparisons: a touch exactly on an edge counts as outside.
        return y > top && y < top+ clickableSpan.getHeight() && ((pPost && x > left) || (!pPost && x < left));
    }

    private final BaseLiveEvent<Boolean> clickState = new BaseLiveEvent<>();

    public BaseLiveEvent<Boolean> getClickState() {
        return clickState;
    }

    private class EnableViewRunnable implements Runnable {
        private final TextView view;

        public EnableViewRunnable(TextView view) {
            this.view = view;
        }

        @Override
        public void run() {
            if (pendingRunnable == this || ((EnableViewRunnable) pendingRunnable).view != view){
                view.setEnabled(true);
            }
        }
    }
}
