/*
 * Shows a confirm/cancel dialog fragment over a transparent window background. Cancel only closes
 * it; confirm closes it and then runs the VoidCallback set by setCallback, if one is set.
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

import com.calvato.R;
import com.calvato.callback.VoidCallback;

/**
 * Asks before reciting again. Confirm runs the callback; both buttons dismiss.
 */
public class ReciteTipDialog extends AppCompatDialogFragment {

    /**
     * Kept only in memory and may be null, in which case confirm just closes the dialog.
     */
    private VoidCallback callback;

    public void setCallback(VoidCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog that the system restores has no callback, so it closes instead of offering a
        // confirm button that skips the caller's step.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.recite_tip_dialog, container, false);
        // A fully transparent window background, so only the layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        root.findViewById(R.id.recite_tip_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        root.findViewById(R.id.recite_tip_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal is requested before the callback runs, and the state-loss variant
                // keeps a tap that comes after the host saved its state from throwing.
                dismissAllowingStateLoss();
                if (callback != null) {
                    callback.call();
                }
            }
        });
        return root;
    }
}
