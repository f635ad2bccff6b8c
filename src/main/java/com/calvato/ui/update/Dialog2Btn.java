package com.calvato.ui.update;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvato.R;
import com.calvato.common.util.LogUtil;

/**
 * Update dialog that shows a version name, one row per message line, and one or two buttons. It is
 * never cancelable, back closes it only when setBackAllowed(true) was called, and it never dismisses
 * itself on click; the listener decides.
 */
public class Dialog2Btn extends DialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener {

    @BindView(R.id.ll_msg_content)
    LinearLayout contentLl;

    @BindView(R.id.dialog_two_btn_left)
    ImageView leftBtn;

    @BindView(R.id.dialog_two_btn_right)
    Button rightBtn;

    @BindView(R.id.tv_new_version_name)
    TextView versionTv;

    private View rootView;
    private ButtonListener listener;

    private String msg;
    private String version;
    private boolean oneButton = false;
    private boolean backAllowed = false;

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The dialog is not cancelable, so back is consumed here: it closes the dialog when
            // backAllowed was set and is swallowed otherwise. Other keys pass through.
            if (backAllowed) {
                dismiss();
            }
            return true;
        }
        return false;
    }

    public void setBackAllowed(boolean backAllowed) {
        this.backAllowed = backAllowed;
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Marker type. onClick picks the callback by checking the listener's runtime sub-interface.
     */
    public interface ButtonListener {

    }

    public interface OneButtonListener extends ButtonListener {

        void onConfirm(DialogFragment dialogFragment);
    }

    public interface TwoButtonListener extends ButtonListener {
        void onLeftClick(DialogFragment dialogFragment);

        void onRightClick(DialogFragment dialogFragment);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog that the system restores has no listener, message or version, so it closes
        // instead of staying open with buttons that do nothing.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_two_btn, null);
        ButterKnife.bind(this, rootView);

        setupViews();
        return rootView;
    }

    @OnClick({R.id.dialog_two_btn_left, R.id.dialog_two_btn_right})
    @Override
    public void onClick(View v) {
        // With no listener, taps do nothing and the dialog stays open.
        if (listener == null)
            return;
        switch (v.getId()) {
            case R.id.dialog_two_btn_left:
                // The left button maps to onConfirm in one-button mode and to onLeftClick
                // otherwise. A listener of the other kind is silently ignored.
                if (oneButton && listener instanceof OneButtonListener) {
                    ((OneButtonListener) listener).onConfirm(this);
                } else if (!oneButton && listener instanceof TwoButtonListener) {
                    ((TwoButtonListener) listener).onLeftClick(this);
                }
                break;
            case R.id.dialog_two_btn_right:
                // One-button mode hides the left button, so the right one maps to onConfirm there.
                if (oneButton) {
                    if (listener instanceof OneButtonListener) {
                        ((OneButtonListener) listener).onConfirm(this);
                    }
                    break;
                }
                if (listener instanceof TwoButtonListener) {
                    ((TwoButtonListener) listener).onRightClick(this);
                }
                break;
        }
    }

    /**
     * Reads msg, version and oneButton only here, during onCreateView. The setters must therefore
     * be called before show.
     */
    private void setupViews() {
        setCancelable(false);
        getDialog().setOnKeyListener(this);

        // A transparent window background leaves only the layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        if (!TextUtils.isEmpty(version)) {
            versionTv.setText(version);
        }
        LogUtil.logInfo("msg:" + msg);
        if (!TextUtils.isEmpty(msg)) {
            // Splits only on CRLF, so "a\r\nb" gives two rows. Text using bare \n stays one row.
            String[] msgList = msg.split("\\r\\n");
            for (int i = 0; i < msgList.length; i++) {
                View itemView =  getLayoutInflater().inflate(R.layout.dialog_update_msg_item,null);
                TextView tv=itemView.findViewById(R.id.dialog_two_btn_msg);
                tv.setText(msgList[i]);
                contentLl.addView(itemView);
            }
        }

        if (oneButton) {
            leftBtn.setVisibility(View.GONE);
        }

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Committing a fragment to a destroyed manager would throw, so the show is dropped
        // instead. A stopped screen gets the dialog when it comes back.
        if (manager.isDestroyed())
            return;
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setOneButton(boolean oneButton) {
        this.oneButton = oneButton;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
