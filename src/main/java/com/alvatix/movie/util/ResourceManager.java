/*
 * Lazy singleton holding the application context rather than the caller's, so it never keeps an
 * activity alive. The first caller of getInstance fixes the context; after release, the next
 * getInstance builds a new instance.
 */
package com.alvatix.movie.util;

import android.content.Context;

/**
 * Holds the application context for app-wide resources; release drops it when the app exits.
 */
public final class ResourceManager {

    private static ResourceManager instance;

    private final Context context;

    private ResourceManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ResourceManager getInstance(Context context) {
        if (instance == null) instance = new ResourceManager(context);
        return instance;
    }

    public void release() {
        // Locks the class, the same monitor that the static synchronized getInstance uses, so
        // release and creation never interleave.
        synchronized (ResourceManager.class) {
            instance = null;
        }
    }
}
