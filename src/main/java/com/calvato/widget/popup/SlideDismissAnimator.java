/*
 * Slides a view vertically by its own height over DURATION milliseconds and, when hiding, fades an
 * enclosing view to transparent at the same pace. The optional callback runs when the animator
 * ends, which is where a caller finishes its own work.
 */
package com.calvato.widget.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import com.calvato.util.ViewHelper;

/**
 * 滑动显示/隐藏动画
 */
public class SlideDismissAnimator {

    public static final int DURATION=500;
    public static final int FADE_DURATION=500;
    /**
     * Showing moves the target from y = -height to 0, hiding from 0 to -height; e.g. a 300-pixel
     * grid goes from 0 to -300 while the parent's alpha falls from 1 to 0. setY takes absolute
     * positions within the parent, so the motion starts at the parent's top edge wherever the
     * target sat.
     */
    public static void slide(final boolean show,final View fatherView, final View targetView, final AnimationEndCallback callback){
        int start;
        int end;
        int height = ViewHelper.getViewHeight(targetView);
        if (show){//显示
            start=-height;
            end=0;
        }else{
            start=0;
            end=-height;
        }
        ValueAnimator valueAnimator=ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(DURATION);
        valueAnimator.setRepeatCount(0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float val      = (float) valueAnimator.getAnimatedValue();
                targetView.setY(val);
                if (!show){
                    // The animated fraction is already interpolated, so the fade follows the same
                    // easing as the slide.
                    fatherView.setAlpha(1-valueAnimator.getAnimatedFraction());
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (callback!=null) callback.onEnd();
            }
        });
        valueAnimator.start();
    }

    public interface AnimationEndCallback {
        void onEnd();
    }

}
