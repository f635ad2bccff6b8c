/*
 * A dialog fragment asking whether to leave. The close option runs the VoidCallback set through
 * setListener and then dismisses; the continue option only dismisses. Back presses and outside
 * touches cannot cancel it, and it closes itself when restored from saved state.
 */
package com.calvato.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvato.R;
import com.calvato.callback.VoidCallback;

public class ExitTipDialog extends AppCompatDialogFragment

{

    private View rootView;

    /**
     * Null if no caller set it; close then only dismisses.
     */
    private VoidCallback listener;

    public void setListener(VoidCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog that the system restores has no listener, so it closes instead of offering a
        // close button that does not close the screen.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_exit_tip, null);
        ButterKnife.bind(this, rootView);
        // Only the two options can close the dialog.
        this.setCancelable(false);
        // A transparent window background so only the layout's drawn area shows.
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(0x00000000));
        return rootView;
    }


    @OnClick({R.id.ll_close, R.id.ll_continute})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_close:
                // The callback runs before the dismissal.
                if (listener != null) {
                    listener.call();
                }
                dismissAllowingStateLoss();
                break;
            case R.id.ll_continute:
                dismissAllowingStateLoss();
                break;
        }
    }
}
