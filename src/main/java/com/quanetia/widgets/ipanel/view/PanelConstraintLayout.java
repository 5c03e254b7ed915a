/*
 * Makes a ConstraintLayout usable as a PanelController by passing each controller call except
 * setup to a PanelManager owned by the instance. The manager is set up with this view once it
 * attaches to a window. On measuring, it rewrites the height spec, so the manager decides the
 * layout's height.
 */
package com.quanetia.widgets.ipanel.view;

import androidx.annotation.Nullable;

import keyboard.panel.KeyboardListener;
import keyboard.panel.PanelController;
import keyboard.panel.PanelManager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public class PanelConstraintLayout extends ConstraintLayout implements PanelController {

    private PanelController delegate = new PanelManager();


    public PanelConstraintLayout(Context context) {
        this(context, null);
    }

    public PanelConstraintLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanelConstraintLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The other constructors end here with a zero style attribute and resource.
     */
    public PanelConstraintLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void hide() {
        delegate.hide();
    }

    @Override
    public void show() {
        delegate.show();
    }

    @Override
    public void onKeyboardHide() {
        delegate.onKeyboardHide();
    }

    @Override
    public boolean isOpen() {
        return delegate.isOpen();
    }

    /**
     * Does nothing, so outside callers cannot bind the manager; onAttachedToWindow binds it with
     * this view.
     */
    @Override
    public void setup(View root) {
    }

    @Override
    public void setKeyboardHeight(int height) {
        delegate.setKeyboardHeight(height);
    }

    @Override
    public int measure(int widthMeasureSpec) {
        return delegate.measure(widthMeasureSpec);
    }

    @Override
    public void setKeyboardListener(KeyboardListener listener) {
        delegate.setKeyboardListener(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isInEditMode is true in the layout editor preview, so setup is skipped there.
        if (!isInEditMode()) {
            delegate.setup(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec passes through unchanged; the height spec goes through the delegate,
        // whose parameter is named for width.
        super.onMeasure(widthMeasureSpec
                , delegate.measure(heightMeasureSpec));
    }
}
