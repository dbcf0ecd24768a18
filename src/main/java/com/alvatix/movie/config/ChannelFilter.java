/*
 * Tells whether the app's install channel is in a fixed set of restricted channels. The sets are
 * static but are filled only by the private constructor, so getInstance must run before any of
 * them is read.
 */
package com.alvatix.movie.config;

import android.content.Context;

import com.alvatix.movie.util.DensityUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 对一些渠道的特殊处理
 */
public class ChannelFilter {

    private static volatile ChannelFilter instance = null;
    private static Set<String> channels = new HashSet<String>();
    private static Set<String> restrictedChannels = new HashSet<String>();
    private static Set<String> trafficChannels = new HashSet<String>();
    
    private ChannelFilter() {
    	channels.add("com.anzhi");
    	channels.add("cn.com.wo");
    	channels.add("apps.samsung");
    	
    	restrictedChannels.add("apps.samsung");
    	
    	trafficChannels.add("cn.com.wo");
    }

    public static ChannelFilter getInstance() {
        if(instance == null) {
            // The volatile field and the second null check inside the lock make the constructor,
            // and with it the filling of the sets, run only once.
            synchronized(ChannelFilter.class) {
                if(instance == null)
                	instance = new ChannelFilter();
            }
        }
        return instance;
    }
    
    /**
     * 渠道是受限渠道
     */
    public static boolean isRestrictedChannel(Context context) {
    	String channel = DensityUtil.getChannel(context);
    	getInstance(); // the constructor fills the sets
    	
		return restrictedChannels.contains(channel);
    }
}
