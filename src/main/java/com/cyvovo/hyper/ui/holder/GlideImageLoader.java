/*
 * Feeds banner slides through Glide: each path is loaded with the given context, center-cropped to
 * fill, and shown in the ImageView the banner passes in.
 */
package com.cyvovo.hyper.ui.holder;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yyydjk.library.BannerLayout;

/**
 * Glide图片加载
 */

public class GlideImageLoader implements BannerLayout.ImageLoader {
    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .centerCrop()
                .into(imageView);
    }
}
