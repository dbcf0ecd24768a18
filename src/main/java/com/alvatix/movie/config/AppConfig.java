/*
 * Holds app-wide values as static fields, which init fills once from the package and the device.
 * It also builds image-loading options. Any field read before init runs still holds its default:
 * null, 0, or the literal given here. Each image option helper builds a new options object per
 * call, with memory and disk caching.
 */
package com.alvatix.movie.config;

import android.content.Context;
import android.util.DisplayMetrics;

import java.io.File;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.alvatix.movie.R;
import com.alvatix.movie.util.DensityUtil;
import com.alvatix.movie.util.StorageUtil;

public final class AppConfig {

	public static String appKey;

    public static String appChannel;
    
    public static String appVersion;
    
    public static int imageQuality;
    
    public static int screenDensity;

    public static int screenWidth;

    /**
     * Base URLs for the test, intranet and production servers; useTestServer starts as false.
     */
    public static String testUrl = "http://203.0.113.10:8086/dianying/client/";
    
    public static String intranetUrl = "http://203.0.113.11:8389/dianying/client/";
    
    public static String productionUrl = "http://movie.movieticket.example/mobile/dianying/client/";
    
    public static boolean useTestServer = false;

    /**
     * Starts at 1, and init does not change it.
     */
    public static double scaleFactor = 1;
    
    public static String serviceNoteUrl;
    
    public static String serviceNoteUrlPlain;

    /**
     * Fills the values every request sends, once when the app starts. BaseRequest sends appKey as
     * "channel", appChannel as "udid", imageQuality as "width" and screenDensity as "height".
     */
    public static void init(Context context) {
        appVersion = DensityUtil.getVersionName(context);
        appKey = DensityUtil.getChannel(context);
        appChannel = DensityUtil.getDeviceId(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        // On a 1080 by 1920 screen, this stores 1080 in both screenWidth and imageQuality, and
        // 1920 in screenDensity.
        imageQuality = metrics.widthPixels;
        screenDensity = metrics.heightPixels;
        // since API 30 an app may write on external storage only in its own folders
        File downloads = context.getExternalFilesDir("download");
        // getExternalFilesDir returns null when external storage is not available, and then
        // downloadDir keeps whatever it held.
        if (downloads != null) StorageUtil.downloadDir = downloads.getPath();
        // In serviceNoteUrl, the "#a" puts version and apiver after the fragment marker, so they
        // are not sent to the server. In serviceNoteUrlPlain they stay in the query string.
        serviceNoteUrl =
                "http://m.movieticket.example/deal/serviceNote?client=android&hoff=1&foff=1#a&version=" + AppConfig.appVersion + "&apiver=3.2.0";
        serviceNoteUrlPlain =
                "http://m.movieticket.example/deal/serviceNote?client=android&hoff=1&foff=1&version=" + AppConfig.appVersion + "&apiver=3.2.0";
    }

    public static DisplayImageOptions imageOptionsForStub(int drawableId) {
        // Uses one drawable for the loading stub, for an empty URI and for a failed load.
        // resetViewBeforeLoading clears the view first, so a recycled view doesn't show its old
        // image.
        return new DisplayImageOptions.Builder()
                .showStubImage(drawableId)
                .showImageForEmptyUri(drawableId)
                .showImageOnFail(drawableId)
                .cacheInMemory()
                .cacheOnDisc()
                .resetViewBeforeLoading()
                .build();
    }

    public static DisplayImageOptions defaultImageOptions() {
        return new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_img_small)
                .showImageForEmptyUri(R.drawable.default_img_small)
                .showImageOnFail(R.drawable.default_img_small)
                .cacheInMemory()
                .cacheOnDisc()
                .resetViewBeforeLoading()
                .build();
    }
    
    public static ImageLoaderConfiguration imageLoaderConfig(Context context) {
        return new ImageLoaderConfiguration.Builder(context)
                .build();
    }
    
}
