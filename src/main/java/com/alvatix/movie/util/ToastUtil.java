/*
 * One shared instance that shows short toasts from a string resource or plain text; every overload
 * ends in the three-argument show.
 */
package com.alvatix.movie.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

    private static final ToastUtil instance = new ToastUtil();

    public static ToastUtil getInstance() {
        return instance;
    }

    public void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public void show(Context context, String text, int duration) {
        // Each call makes a new Toast, and earlier ones are not cancelled.
        Toast.makeText(context, text, duration).show();
    }
}
