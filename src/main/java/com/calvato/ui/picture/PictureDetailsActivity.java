/*
 * Shows one picture by building a PhotoView in code, filling the fl_picture_content frame with it,
 * and then having Glide load the URL from the intent extra into it. PhotoView refits the picture
 * each time its drawable or size changes, so the image is fitted both once it loads and once the
 * view is laid out.
 */
package com.calvato.ui.picture;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.util.CacheKey;
import com.calvato.ui.photoview.PhotoView;

/**
 * Shows one picture full size and zoomable. The image URL comes in the COURSE_MIND extra.
 */
public class PictureDetailsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_details;
    }

    @Override
    protected void initData() {
        // findViewById returns null if the layout lacks this id, and the addView call below would
        // then fail.
        FrameLayout content = (FrameLayout) findViewById(R.id.fl_picture_content);
        PhotoView photoView = new PhotoView(this);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        content.addView(photoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // The extra key is the name() of CacheKey.COURSE_MIND, so the activity that sends the URL
        // must put it under that same string.
        Glide.with(this).load(getIntent().getStringExtra(CacheKey.COURSE_MIND.name())).into(photoView);
    }
}
