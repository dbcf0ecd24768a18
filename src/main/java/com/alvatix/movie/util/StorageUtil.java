/*
 * Locates external storage, where update packages are saved and where ApkProvider reads them back.
 */
package com.alvatix.movie.util;

import android.os.Environment;

public final class StorageUtil {

    /** Where downloaded update packages go, on external storage. */
    public static String downloadDir = Environment.getExternalStorageDirectory() + "/alvatix/download";

    public static boolean isStorageAvailable() {
        // Only MEDIA_MOUNTED counts, so media mounted read-only fail the check.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
