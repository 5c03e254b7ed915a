/*
 * Contract for a panel that is set up on a view, shown, hidden, queried, and asked to adjust its
 * height measure spec.
 */
package keyboard.panel;

import android.view.View;

public interface PanelView {

    /**
     * 初始化
     */
    void setup(View view);

    /**
     * 展示panel
     */
    void show();

    /**
     * 隐藏panel
     */
    void hide();

    /**
     * 当前是否打开
     */
    boolean isOpen();

    int measure(int heightMeasureSpec);

}
