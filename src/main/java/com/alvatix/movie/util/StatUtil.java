/*
 * Routes analytics events through MobclickAgent.onEvent, so screens record an event by its id
 * alone.
 */
package com.alvatix.movie.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Analytics events, sent through Umeng.
 */
public final class StatUtil {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
