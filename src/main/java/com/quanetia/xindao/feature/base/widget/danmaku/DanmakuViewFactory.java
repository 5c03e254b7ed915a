/*
 * Inflates a danmaku view from its layout and binds it to a lifecycle owner.
 */
package com.quanetia.xindao.feature.base.widget.danmaku;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.quanetia.xindao.general.R;

class DanmakuViewFactory {

    static DanmakuView create(Context context, final ViewGroup view, final LifecycleOwner owner) {
        // Inflating with attachToRoot false applies the parent's layout params without adding the
        // view to the parent.
        DanmakuView danmakuView = (DanmakuView) LayoutInflater.from(context).inflate(R.layout.danmaku_view, view, false);
        danmakuView.bindLifecycle(owner);
        return danmakuView;
    }
}
