package keyboard.panel;

/**
 * Lets PanelManager drive either panel implementation through one type.
 */
public interface PanelController extends Panel, ChildPanel{

    /**
     * 设置键盘事件监听器
     * @param listener 监听器
     */
    void setKeyboardListener(KeyboardListener listener);

}
