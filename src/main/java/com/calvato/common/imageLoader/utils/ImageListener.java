package com.calvato.common.imageLoader.utils;

/**
 * 图片加载监听（交给 ImageLoader.setImageListener）
 */
public interface ImageListener {
}
