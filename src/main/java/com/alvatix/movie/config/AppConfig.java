package com.alvatix.movie.config;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.alvatix.movie.R;

public final class AppConfig {

	public static String appKey;

    public static String appChannel;
    
    public static String appVersion;
    
    public static int imageQuality;
    
    public static int screenDensity;

    public static String testUrl = "http://203.0.113.10:8086/dianying/client/";
    
    public static String intranetUrl = "http://203.0.113.11:8389/dianying/client/";
    
    public static String productionUrl = "http://movie.movieticket.example/mobile/dianying/client/";
    
    public static boolean useTestServer = false;

    public static double scaleFactor = 1;
    
    public static final String serviceNoteUrl =
            "http://m.movieticket.example/deal/serviceNote?client=android&hoff=1&foff=1#a&version=" + AppConfig.appVersion + "&apiver=3.2.0";
    
    public static final String serviceNoteUrlPlain =
            "http://m.movieticket.example/deal/serviceNote?client=android&hoff=1&foff=1&version=" + AppConfig.appVersion + "&apiver=3.2.0";

    public static DisplayImageOptions imageOptionsForStub(int drawableId) {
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
