/*
 * Shows a dialog that cannot be cancelled, with an image spinning endlessly while an upload runs.
 * onCreateView inflates the layout, finds iv_progress and starts the rotation straight away.
 * onCreate closes any instance rebuilt from saved state. Nothing else here closes the dialog, so
 * the code that shows it must dismiss it.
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
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.calvato.R;

public class UploadProgressDialog extends AppCompatDialogFragment {

    private View contentView;
    private ImageView progressImage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog that the system restores belongs to no upload, so it closes instead of spinning
        // until the user leaves.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.dialog_upload_progress_tip, null);
        progressImage = contentView.findViewById(R.id.iv_progress);
        // Back presses and outside touches are ignored, leaving dismissal to the caller or to
        // onCreate.
        setCancelable(false);
        startRotation(progressImage);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return contentView;
    }

    /**
     * 设置旋转动画
     *
     * @param imageView 要旋转的图片
     */
    public void startRotation(ImageView imageView) {
        // Pivots at 0.5 of the image's own width and height turn it about its centre, one full
        // turn from 0 to 360 degrees.
        RotateAnimation animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        // 无限循环
        animation.setRepeatCount(Animation.INFINITE);
        // Each repeat restarts at 0 degrees, which looks seamless because 360 and 0 degrees are
        // the same position.
        animation.setRepeatMode(Animation.RESTART);
        // 开始执行动画
        imageView.startAnimation(animation);
    }
}
