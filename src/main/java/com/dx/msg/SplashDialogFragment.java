package com.dx.msg;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The splash that covers the page until sign-in. The splash art is missing, so a plain solid
 * colour stands in for it.
 */
public class SplashDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player cannot close the splash: only a signed-in account hides it.
        setCancelable(false);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View splash = new View(getActivity());
        splash.setBackgroundColor(Color.rgb(0x1E, 0x3A, 0x5F));
        return splash;
    }

    public void dismissDialog() {
        // The delayed hide may come after the activity's state is saved.
        dismissAllowingStateLoss();
    }
}
