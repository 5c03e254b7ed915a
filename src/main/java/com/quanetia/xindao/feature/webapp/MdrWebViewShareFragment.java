/*
 * Provides the share icon view for the web dialog and routes taps on it to the parent dialog. The
 * parent is captured in onCreate by casting the parent fragment, so this fragment must be hosted
 * as a child of MdrWebViewDialog. The click handler later reads that stored reference.
 */
package com.quanetia.xindao.feature.webapp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * @description: 分享按键fragment
 */
public final class MdrWebViewShareFragment extends Fragment {

    private MdrWebViewDialog parentDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the parent fragment is another type.
        parentDialog = ((MdrWebViewDialog) getParentFragment());
    }

    private ImageView shareIcon;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The icon is built once and then reused, so the same ImageView is returned when the view
        // is recreated.
        if (shareIcon != null) {
            return shareIcon;
        }
        shareIcon = new ImageView(getActivity());
        shareIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        shareIcon.setImageResource(R.drawable.mdr_appweb_ic_title_share);
        return shareIcon;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the static accessor, which returns the parent captured in onCreate.
                MdrWebViewDialog webViewDialog = getParentDialog(MdrWebViewShareFragment.this);
                webViewDialog.onShareClick();
            }
        });
    }

    static MdrWebViewDialog getParentDialog(MdrWebViewShareFragment fragment) {
        return fragment.parentDialog;
    }

}
