/*
 * Panel controller that samples the window's visible frame on each measure pass to infer the
 * keyboard height and coordinate a child panel with the soft keyboard. When show is called while
 * the keyboard appears open, it asks the listener to hide the keyboard and defers the show. A
 * later measure that sees the frame grow hands that growth to the child as the keyboard height and
 * completes the deferred show, while a shrinking frame hides the child. setup must run before show
 * or measure.
 */
package keyboard.panel;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import keyboard.util.KeyboardUtil;

public class KeyboardAwarePanel implements PanelController {

    private final ChildPanel child;
    private KeyboardListener listener;
    private View view;
    private View rootView;

    private static float keyboardRatio = 0.15f; // 判定键盘弹出的阈值
    private final Rect visibleFrame = new Rect();
    private boolean childShown;
    private boolean keyboardShown;
    private boolean pendingShow;

    public KeyboardAwarePanel(ChildPanel child) {
        this.child = child;
    }

    private void updateStates() {
        boolean childVisible = child.isOpen();
        if (childShown != childVisible) {
            childShown = childVisible;
        }

        boolean keyboardVisible = isKeyboardShowing();
        if (keyboardShown != keyboardVisible) {
            keyboardShown = keyboardVisible;
        }
    }

    /**
     * Compares the new visible frame bottom with the one saved on the previous pass: 1200 then
     * 1900 yields 700, and 1900 then 1200 yields -700. The first pass has no saved bottom, so it
     * yields zero and only records the frame.
     */
    private void checkVisibleFrame() {
        if(rootView != null) {
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            int kbHeight;
            if(visibleFrame.bottom > 0) {
                kbHeight = rect.bottom - visibleFrame.bottom;
            } else {
                kbHeight = 0;
            }
            visibleFrame.set(rect);
            onHeightChanged(kbHeight);
        }
    }

    /**
     * 检查键盘是否弹出
     */
    private boolean isKeyboardShowing() {
        Activity activity = KeyboardUtil.getActivity(view.getContext());
        if (activity == null) {
            return false;
        }

        View contentView = KeyboardUtil.getContentView(activity);
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        //获取contentView在屏幕上的位置
        int[] location = new int[2];
        KeyboardUtil.getContentView(activity).getLocationOnScreen(location);
        // The difference uses the frame height stored by the last checkVisibleFrame pass. For
        // example, root height 2000, stored frame 1200 tall and content top 80 give 720, which
        // exceeds 2000 * 0.15 = 300, so the keyboard counts as showing.
        int screenHeight = contentView.getRootView().getHeight();
        //计算可见区域之外的高度
        int heightDifference = screenHeight - visibleFrame.height() - location[1];

        return heightDifference > screenHeight * keyboardRatio;
    }

    private void onHeightChanged(int visibleHeight) {
        // 键盘弹出/键盘高度变化 && 隐藏状态->隐藏/关闭
        if (visibleHeight > 0 && !isKeyboardShowing()) {
            // A positive change while the keyboard is judged closed is taken as the keyboard
            // height, and a deferred show then proceeds.
            child.setKeyboardHeight(visibleHeight);
            if (pendingShow) {
                pendingShow = false;
                show();
            } else {
                updateStates();
            }
        } else if (visibleHeight < 0) {
            // A shrinking visible frame hides the child panel.
            hide();
        }
    }

    @Override
    public void onKeyboardHide() {
        if (listener != null) {
            listener.onKeyboardHide();
        }
    }

    @Override
    public void setup(View view) {
        this.view = view;
        rootView = view.getRootView();
        if(rootView == null) {
            // Setup still continues, but checkVisibleFrame then skips every pass, so frame changes
            // are never seen.
            Log.e("csz", "setup error with root null!");
        }
    }

    @Override
    public void show() {
        if(isKeyboardShowing()) {
            // The child stays hidden until a measure pass sees the frame grow with the keyboard
            // judged closed.
            pendingShow = true;
            onKeyboardHide();
        } else {
            child.show();
            updateStates();
        }
    }

    @Override
    public void hide() {
        child.hide();
    }

    @Override
    public boolean isOpen() {
        return child.isOpen();
    }

    @Override
    public void setKeyboardHeight(int keyboardHeight) {

    }

    @Override
    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public int measure(int heightMeasureSpec) {
        // Each measure pass samples the visible frame; the spec itself is returned unchanged.
        checkVisibleFrame();
        return heightMeasureSpec;
    }
}
