/*
 * Lets the banner widget load each slide's picture with Glide.
 */
package com.prirenia.fivephone.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prirenia.fivephone.bean.AdBean;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图的图片加载: 图片是 AdBean.img
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The banner's items must be AdBean objects; any other type makes this cast throw
        // ClassCastException.
        Glide.with(context).load(((AdBean) path).img).into(imageView);
    }
}
