/*
 * Facade that picks a concrete panel controller during setup and forwards the panel calls to it.
 * Before setup, these calls do nothing, isOpen reports false and measure returns the spec
 * unchanged.
 */
package keyboard.panel;

import android.view.View;

import com.quanetia.widgets.R;

public class PanelManager implements PanelController {

    private PanelController panel;
    private KeyboardListener listener;

    @Override
    public void onKeyboardHide() {
        if (panel != null) {
            panel.onKeyboardHide();
        }

    }

    @Override
    public void setKeyboardHeight(int keyboardHeight) {
        if (panel != null) {
            panel.setKeyboardHeight(keyboardHeight);
        }
    }

    @Override
    public void setup(View view) {
        // A view that itself carries the child id gets a FixedPanel. Otherwise a descendant with
        // that id must implement ChildPanel and is wrapped in a KeyboardAwarePanel; if it does
        // not, setup throws.
        if (view.getId() == R.id.mdr_child_panel) {
            panel = new FixedPanel();
        } else {
            View container = view.findViewById(R.id.mdr_child_panel);
            if (container instanceof ChildPanel) {
                panel = new KeyboardAwarePanel((ChildPanel) container);
            } else {
                throw new RuntimeException("Panel child can't null. You must set child id:mdr_child_panel implements ChildPanel");
            }
        }
        // The listener has to be set before setup, because setKeyboardListener only stores it here
        // and never reaches a panel that already exists.
        panel.setKeyboardListener(listener);
        panel.setup(view);
    }

    @Override
    public void show() {
        if (panel != null) {
            panel.show();
        }
    }

    @Override
    public void hide() {
        if (panel != null) {
            panel.hide();
        }

    }

    @Override
    public boolean isOpen() {
        return panel != null && panel.isOpen();
    }

    @Override
    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }


    @Override
    public int measure(int heightMeasureSpec) {
        if (panel != null) {
            return panel.measure(heightMeasureSpec);
        } else {
            return heightMeasureSpec;
        }
    }
}
