/*
 * Loads banner images with Glide. A VIPDetailModel is replaced by its imageUrl, and any other path
 * is passed to Glide as given.
 */
package com.calvato.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calvato.model.response.VIPDetailModel;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图的图片加载：图片地址（String）或会员卡（VIPDetailModel 的 imageUrl）
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Any object that is not a VIPDetailModel, such as a String URL, reaches Glide unchanged.
        Object image = path instanceof VIPDetailModel ? ((VIPDetailModel) path).getImageUrl() : path;
        Glide.with(context).load(image).into(imageView);
    }
}
