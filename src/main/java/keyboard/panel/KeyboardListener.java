/*
 * Callback a panel controller uses to ask for the keyboard to close.
 */
package keyboard.panel;

public interface KeyboardListener {
    /**
     * 面板需要展示而键盘仍在显示时回调
     */
    void onKeyboardHide();
}
