/*
 * Combines the panel view operations with the keyboard-hide callback and adds nothing else.
 */
package keyboard.panel;

public interface Panel extends PanelView, KeyboardListener {

}
