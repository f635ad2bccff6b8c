/*
 * Declares one hook that transforms a view for a scroll position.
 */
package com.calvato.ui.course.code.transformer;

import android.view.View;

public interface PageAnimator {
    void transform(View view, float position);
}
