/*
 * Panel controller that keeps its view at a stored keyboard height. setup loads the saved height
 * and reads the screen height, setKeyboardHeight persists new valid heights through KeyboardUtil,
 * and measure forces the stored height as an exact spec; show and hide only toggle the view
 * between visible and gone.
 */
package keyboard.panel;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import keyboard.util.KeyboardUtil;

public class FixedPanel implements PanelController {

    private View view;
    private int keyboardHeight;
    private int screenHeight;

    @Override
    public void setKeyboardHeight(int height) {
        // Accepts only heights strictly between zero and the screen height that differ from the
        // current one; screenHeight stays zero until setup runs, so every call before then is
        // ignored.
        if (height > 0 && height < screenHeight && height != keyboardHeight) {
            keyboardHeight = height;
            KeyboardUtil.setKeyboardHeight(view.getContext(), keyboardHeight);
        }
    }

    @Override
    public void onKeyboardHide() {
    }

    @Override
    public void setup(View view) {
        keyboardHeight = KeyboardUtil.getKeyboardHeight(view.getContext());

        this.view = view;

        WindowManager windowManager =
                (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Save the screen height; used to ensure that the panel height is less than the screen height.
        Point point = new Point();
        display.getSize(point);
        screenHeight = point.y;
    }

    @Override
    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        view.setVisibility(View.GONE);
    }

    @Override
    public boolean isOpen() {
        // INVISIBLE still counts as open; only GONE counts as closed.
        return view.getVisibility() != View.GONE;
    }

    @Override
    public void setKeyboardListener(KeyboardListener listener) {

    }

    @Override
    public int measure(int heightMeasureSpec) {

        // With no stored height, zero or less, the parent's spec passes through unchanged.
        if (keyboardHeight > 0) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(keyboardHeight,
                    View.MeasureSpec.EXACTLY);
        }
        return heightMeasureSpec;
    }
}
