/*
 * Lets a caller fetch the current View and set an integer position.
 */
package com.alvatix.movie.activity;

import android.view.View;

public abstract interface ItemViewProvider
{
    public abstract View getCurrentView();

    public abstract void setPosition(int position);
}
