/*
 * Shows a practice result in a dialog fragment. onCreateView fills the rate and tip texts from the
 * arguments and wires three share icons and a close icon. onResume then sizes the window to 80% of
 * the screen width. A share tap passes the tapped view to the callback set by setShareCallback and
 * then closes the dialog.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvato.R;
import com.calvato.util.ScreenUtil;

/**
 * Practice result: the correct rate (argument "correctRate", a whole percent) and share icons.
 * A tapped share icon goes to the ShareCallback, which tells the target by the view's id.
 */
public class PracticeAnswerDialog extends AppCompatDialogFragment {

    /**
     * Held only in memory and may be null, in which case share taps just close the dialog.
     */
    private ShareCallback shareCallback;

    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog that the system restores has no share callback, so it closes instead of offering
        // share buttons that do nothing.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_practice_answer, container, false);
        // Replaces the dialog window's default background with a fully transparent one, so only
        // the layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Missing arguments give 0%, which takes the lower-rate branch below.
        int correctRate = getArguments() == null ? 0 : getArguments().getInt("correctRate");
        TextView rate = root.findViewById(R.id.tv_correct_rate);
        TextView tip = root.findViewById(R.id.textView38);
        // Only rates strictly above 80 count as high: 81 shows the boasting text, while 80 falls
        // to the else branch, which also swaps the icon for the poor-result picture.
        if (correctRate > 80) {
            rate.setText("正确率高达 " + correctRate + "%");
            tip.setText("分享给小伙伴炫耀一下吧");
        } else {
            rate.setText("正确率 " + correctRate + "%");
            tip.setText("分享给小伙伴，成长之路不孤单");
            ((ImageView) root.findViewById(R.id.imageView10)).setImageResource(R.drawable.ic_finish_share_poor);
        }
        // One listener serves all three share icons, and the callback tells them apart by the view
        // it receives; the callback runs first, then the dialog closes even with no callback set.
        View.OnClickListener shareClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareCallback != null) {
                    shareCallback.onShareClicked(v);
                }
                // dismissAllowingStateLoss still closes after the host has saved its state, where
                // plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        };
        root.findViewById(R.id.iv_share_wechat).setOnClickListener(shareClick);
        root.findViewById(R.id.iv_share_qq).setOnClickListener(shareClick);
        root.findViewById(R.id.iv_share_wechat_circle).setOnClickListener(shareClick);
        root.findViewById(R.id.ic_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sized in onResume, once the window exists; on a 1080 px wide screen the dialog is 864 px
        // wide, and its height follows the content.
        lp.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public interface ShareCallback {
        void onShareClicked(View view);
    }
}
