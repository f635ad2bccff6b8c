package com.calvato.model;

/**
 * 空间点图片上传返回
 */
public class UploadSpaceImgModel {
}
