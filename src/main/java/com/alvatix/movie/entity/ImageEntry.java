/*
 * Pairs a Bitmap with a name through plain accessors. setImage keeps the given Bitmap reference
 * itself rather than a copy.
 */
package com.alvatix.movie.entity;

import android.graphics.Bitmap;

/**
 * 图片"条目"
 */
public final class ImageEntry {
    Bitmap image;
    String name;

    public final String getName() {
        return name;
    }

    public final void setImage(Bitmap image) {
        this.image = image;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final Bitmap getImage() {
        return image;
    }
}
