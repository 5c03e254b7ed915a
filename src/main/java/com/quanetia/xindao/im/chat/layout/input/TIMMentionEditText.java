/*
 * An AppCompat edit text whose input connection turns single-character backward deletes from the
 * keyboard into DEL key events, so deletion goes through key-event handling instead of direct text
 * removal. onCreateInputConnection wraps the real connection in DeleteInterceptConnection. Its
 * deleteSurroundingText turns a one-before, zero-after request into a DEL down and up pair. Its
 * sendKeyEvent passes each DEL down on through a second call guarded by deletePending.
 */
package com.quanetia.xindao.im.chat.layout.input;

import androidx.annotation.NonNull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

public class TIMMentionEditText extends AppCompatEditText {

    /**
     * Set by the first DEL down and cleared by the re-sent one in sendKeyEvent; it lives on the
     * view, so every connection the view creates shares it.
     */
    private boolean deletePending;

    public TIMMentionEditText(Context context) {
        super(context);
    }

    public TIMMentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TIMMentionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(@NonNull EditorInfo outAttrs) {
        InputConnection realInput = super.onCreateInputConnection(outAttrs);
        // Passing true marks the wrapper mutable, so its target connection may be replaced later.
        return new DeleteInterceptConnection(realInput, true);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {

    }


    private class DeleteInterceptConnection extends InputConnectionWrapper {

        DeleteInterceptConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Only a plain one-character backspace becomes key events; any other request, such as
            // deleting 2 characters or a selection, goes straight to the wrapped connection.
            if (beforeLength == 1 && afterLength == 0) {
                // The up event is sent only if the down event returned true, because &&
                // short-circuits.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    // On the first DEL down the flag is false, so it is set and a fresh DEL down
                    // goes back through this same method. That nested call finds the flag set,
                    // clears it and forwards its event. Each press therefore forwards one DEL
                    // down, which is the new event object, not the original.
                    if (deletePending) {
                        deletePending = false;
                        return super.sendKeyEvent(event);
                    }
                    deletePending = true;
                    sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    return true;
                }
            }
            return super.sendKeyEvent(event);
        }

    }


}
