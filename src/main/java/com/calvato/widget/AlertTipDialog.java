/*
 * Shows a non-cancelable dialog with one message and a cancel and a confirm button. It reports
 * which button was pressed to a caller-supplied callback and then closes. setTipData must run
 * before the dialog is shown, because onCreateView copies the stored message into the text view
 * only once. ButterKnife's generated binding finds the text view and routes both button clicks to
 * onClick. onResume sizes the window to 80% of the screen width, with height following the
 * content.
 */
package com.calvato.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvato.R;
import com.calvato.util.ScreenUtil;

/**
 * description: 警告窗口
 */

public class AlertTipDialog extends AppCompatDialogFragment {

    @BindView(R.id.tv_tip_content)
    TextView tipTv;

    //dialog included view.
    private View contentView;

    //done/undo operate
    private AlertTipCallback callback;

    String message;

    /**
     * Only stores the values: calling it after the view exists does not change the shown text. A
     * null callback is allowed, and the buttons then just close the dialog.
     */
    public void setTipData(String message, AlertTipCallback callback){
        this.callback = callback;
        this.message = message;
    }


    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog that the system restores has neither the message nor the caller's callback, so
        // it closes instead of showing empty text and buttons that do nothing.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {


        // Inflated with no parent, so the layout's root size attributes have no container to apply
        // to; the window size is set in onResume instead.
        this.contentView = inflater.inflate(R.layout.dialog_alert_tip, null);
        // Binding must come before the next lines, because tipTv stays null until ButterKnife
        // fills it.
        ButterKnife.bind(this, contentView);
        // Back presses and outside touches no longer close the dialog, so only the two buttons
        // dismiss it.
        setCancelable(false);
        this.tipTv.setText(message);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // For example, a 1080 px wide screen gives 864 px; the cast truncates any fraction.
        params.width = (int)(ScreenUtil.getScreenWidth(getContext()) * 0.8);
        params.height =
                ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * The callback runs before dismissal in both cases, so it still sees the dialog attached.
     */
    @OnClick({R.id.id_cancel, R.id.id_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_cancel:
                if (callback != null) {
                    callback.onCancel();
                }
                dismissAllowingStateLoss();
                break;
            case R.id.id_confirm:
                if (callback != null) {
                    callback.onConfirm();
                }
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * Empty default bodies let a caller override only the hook it needs.
     */
    public static abstract class AlertTipCallback{
        protected void onCancel(){

        }

        protected void onConfirm(){

        }
    }


}
