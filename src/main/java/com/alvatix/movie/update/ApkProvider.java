/*
 * Serves files from StorageUtil.downloadDir through a content URI, so that the installer can read
 * them. Only openFile and getType do real work. The table methods answer null or 0 because the
 * provider stores nothing.
 */
package com.alvatix.movie.update;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.alvatix.movie.util.StorageUtil;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands the downloaded update package to the installer as content://AUTHORITY/NAME.apk, read only:
 * a file:// URI may not leave the app since API 24, and the support library here has no FileProvider.
 */
public final class ApkProvider extends ContentProvider
{
    /**
     * Must match the authority declared for this provider in the manifest, or URIs built from it
     * do not resolve.
     */
    static final String AUTHORITY = "com.alvatix.movie.apk";

    @Override
    public boolean onCreate()
    {
        // There is nothing to set up; returning true reports that the provider loaded.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
    {
        return ParcelFileDescriptor.open(new File(StorageUtil.downloadDir, new File(uri.getPath()).getName()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri)
    {
        // The APK MIME type, whatever the URI, so a viewer of the URI is offered the package
        // installer.
        return "application/vnd.android.package-archive";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
