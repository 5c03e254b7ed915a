/*
 * Wraps one m_2 and exposes its state per id: do__2(id) is true when m_2.on(id) is false, and each
 * start or end call first passes the id to m_2.case_.
 */
package com.liulishuo.okdownload.core.breakpoint;

import androidx.annotation.NonNull;

class n_2 {
    private final m_2 on;
    // handed to the helper when a task starts; 1500 unless changed
    long no;

    n_2(@NonNull m_2.a_2 agent) {
        this(new m_2(agent));
    }

    void if__2(int id) {
        on.case_(id);
        on.try_(id, no);
    }

    /**
     * m_2.for_ runs only when m_2.on(id) is false, and m_2.no(id) runs in the finally block even
     * after the early return.
     */
    void no(int id) {
        on.case_(id);
        try {
            if (on.on(id)) {
                return;
            }

            on.for_(id);
        } finally {
            on.no(id);
        }
    }

    void on(int id) {
        on.case_(id);
        on.if__2(id);
    }

    n_2(@NonNull m_2 on) {
        this.on = on;
        this.no = 1500;
    }

    boolean do__2(int id) {
        return !on.on(id);
    }

    void for_() {
        on.goto_();
    }
}
