package com.quasavia;

import android.view.SurfaceHolder;

/**
 * A renderer that the wallpaper service drives: it draws into the holder it is given and takes the
 * engine's surface callbacks and taps.
 */
public interface WallpaperRenderer extends SurfaceHolder.Callback {

    void setHolder(SurfaceHolder holder);

    SurfaceHolder getHolder();

    boolean handleTouch(float x, float y);
}
