/*
 * Hands out the Universal Image Loader singleton and two shared display option sets. Each option
 * set is built on its first request and reused on later calls.
 */
package com.quanotix.manager;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.quanotix.slh.R;

/**
 * 图片加载单例管理类
 */
public class ImageManager {
    /**
     * 中间配置
     */
    private static DisplayImageOptions newsHeadOptions;
    /**
     * 默认配置
     */
    private static DisplayImageOptions viewsHeadOptions;
    
    /**
     * 获得管理器
     */
    public static ImageLoader getInstance() {
        return ImageLoader.getInstance();
    }

    public static DisplayImageOptions getNewsHeadOptions() {
        // These options cache in memory and on disk but set no placeholders, scaling or displayer,
        // leaving those to the library defaults.
        if (newsHeadOptions == null) {
            newsHeadOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .build();
        }
        return newsHeadOptions;
    }

    public static DisplayImageOptions getViewsHeadOptions() {
        if (viewsHeadOptions == null) {
            // One drawable covers loading, an empty URI and failure. RGB_565 uses 2 bytes per
            // pixel instead of the 4 used by ARGB_8888, EXIF rotation is applied, and images fade
            // in over 100 ms.
            viewsHeadOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.img_nodata) // resource or drawable
                    .showImageForEmptyUri(R.drawable.img_nodata) // resource or drawable
                    .showImageOnFail(R.drawable.img_nodata) // resource or drawable
                    .resetViewBeforeLoading(false)
                    .cacheOnDisc(true)
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(100))
                    .build();
        }
        return viewsHeadOptions;
    }
    
    
    
    
}
