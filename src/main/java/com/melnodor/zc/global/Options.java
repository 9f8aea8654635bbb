/*
 * Holds Universal Image Loader display presets, each created on the first call to its getter and
 * then reused from a static field. The presets differ in placeholder drawables, memory caching,
 * scaling, bitmap format and fade-in duration. The public static fields can be read directly, but
 * each stays null until its matching getter has run.
 */
package com.melnodor.zc.global;

import android.graphics.Bitmap;

import com.melnodor.zc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class Options {
    private static final String TAG = "ImageLoaderOptions";
    /**
     * 图片解析时采用RGB_565
     */
    public static DisplayImageOptions listImageOptions = null;
    /**
     * 小图标采用
     */
    public static DisplayImageOptions tinyImageOptions = null;

    private static DisplayImageOptions splashImageOptions;

    /**
     * Uses the default user icon while loading, for an empty URI and on failure, caches in memory
     * and on disk, and fades in over 100 ms.
     */
    public static DisplayImageOptions getTinyImageOptions() {
        if (tinyImageOptions == null) {
            tinyImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.user_icon_default)
                    .showImageForEmptyUri(R.drawable.user_icon_default).showImageOnFail(R.drawable.user_icon_default).cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true).considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(100)).build();
        }
        return tinyImageOptions;
    }

    /**
     * RGB_565 uses 2 bytes per pixel instead of 4. A 1000 by 1000 image therefore takes about 2 MB
     * rather than 4 MB, and with memory caching off, repeat loads come from the disk cache.
     */
    public static DisplayImageOptions getListImageOptions() {
        if (listImageOptions == null) {
            listImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.image_default_banner)
                    .showImageForEmptyUri(R.drawable.zhaojilingjiazai).showImageOnFail(R.drawable.zhaojilingjiazai).cacheInMemory(false).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(new SimpleBitmapDisplayer()).build();
        }
        return listImageOptions;
    }

    /**
     * Uses full-quality ARGB_8888, clears the view before each load so an old image does not
     * linger, and fades in over 500 ms.
     */
    public static DisplayImageOptions getSplashImageOption() {
        if (splashImageOptions == null) {
            splashImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading)
                    .showImageForEmptyUri(R.drawable.x)
                    .showImageOnFail(R.drawable.icon_share_black)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .considerExifParams(true)
                    .resetViewBeforeLoading(true)
                    .displayer(new FadeInBitmapDisplayer(500)).build();
        }
        return splashImageOptions;
    }

    public static DisplayImageOptions options = null;
    /**
     * options2 through options6 are filled only by their matching getListOptionsN getters below.
     */
    public static DisplayImageOptions options2 = null;
    public static DisplayImageOptions options3 = null;
    public static DisplayImageOptions options4 = null;
    public static DisplayImageOptions options5 = null;
    public static DisplayImageOptions options6 = null;

    /**
     * Shows the same drawable for loading, empty URI and failure. cacheOnDisc is the library's
     * older name for cacheOnDisk.
     */
    public static DisplayImageOptions getListOptions6() {

        if (options6 == null) {
            options6 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.banjiehsou)
                    .showImageForEmptyUri(R.drawable.banjiehsou)
                    .showImageOnFail(R.drawable.banjiehsou)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .resetViewBeforeLoading(true)
                    .displayer(new FadeInBitmapDisplayer(500))
                    .build();
        }
        return options6;
    }

    /**
     * Differs from options3 mainly in its drawables: a generic loading image, then a separate
     * placeholder for an empty URI or a failure.
     */
    public static DisplayImageOptions getListOptions5() {
        if (options5 == null) {
            options5 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading)
                    .showImageForEmptyUri(R.drawable.xingmengjiazia)
                    .showImageOnFail(R.drawable.xingmengjiazia)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .resetViewBeforeLoading(true)
                    .displayer(new FadeInBitmapDisplayer(500))
                    .build();
        }
        return options5;
    }

    /**
     * IN_SAMPLE_POWER_OF_2 halves the decoded size while the result stays at least the target
     * size. For example, a 2000 px image shown in 600 px decodes at 1000 px. No displayer is set
     * here, so the library default applies.
     */
    public static DisplayImageOptions getListOptions4() {
        if (options4 == null) {
            options4 = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.jiazaihei)
                    .showImageForEmptyUri(R.drawable.jiazaihei)
                    .showImageOnFail(R.drawable.jiazaihei)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .considerExifParams(true)
                    .resetViewBeforeLoading(true)
                    .build();
        }
        return options4;
    }

    /**
     * Same settings as options6, with its own placeholder drawable.
     */
    public static DisplayImageOptions getListOptions3() {
        if (options3 == null) {
            options3 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.jiazai)
                    .showImageForEmptyUri(R.drawable.jiazai)
                    .showImageOnFail(R.drawable.jiazai)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .resetViewBeforeLoading(true)
                    .displayer(new FadeInBitmapDisplayer(500))
                    .build();
        }
        return options3;
    }

    /**
     * No failure image is set, and memory caching is left at the builder default. Loading and
     * empty-URI states show the banner placeholder.
     */
    public static DisplayImageOptions getListOptions2() {
        if (options2 == null) {
            options2 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_default_banner)
                    .showImageForEmptyUri(R.drawable.image_default_banner)
                    .cacheOnDisc(true)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .resetViewBeforeLoading(true)
                    .displayer(new FadeInBitmapDisplayer(500))
                    .build();
        }
        return options2;
    }
}
