/*
 * A panel view that can also be told the measured keyboard height.
 */
package keyboard.panel;

public interface ChildPanel extends PanelView {

    void setKeyboardHeight(int keyboardHeight);

}
