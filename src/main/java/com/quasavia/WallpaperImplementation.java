package com.quasavia;

import com.quasavia.service.BaseWallpaperService;

/**
 * The live wallpaper service instance.
 */
public class WallpaperImplementation extends BaseWallpaperService {
    /**
     * Create a new renderer by the wallpaper service.
     */
    @Override
    public WallpaperRenderer createRenderer() {
        // Each call builds a new surface on the application context, not on the service.
        return new ActorSurface(getApplicationContext());
    }
}
