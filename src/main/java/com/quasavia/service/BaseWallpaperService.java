/*
 * Wallpaper service whose engine forwards its lifecycle to a WallpaperRenderer supplied by the
 * abstract createRenderer. Surface size changes go to surfaceChanged, and launcher tap commands go
 * to handleTouch. Visibility changes call surfaceCreated or surfaceDestroyed, which start or stop
 * rendering.
 */
package com.quasavia.service;

import android.app.WallpaperManager;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.quasavia.WallpaperRenderer;

public abstract class BaseWallpaperService extends WallpaperService {

	public abstract WallpaperRenderer createRenderer();

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine();
	}

	public class WallpaperEngine extends Engine {
		private WallpaperRenderer renderer;

		public WallpaperEngine() {
			super();
			renderer = createRenderer();
			// Hands the engine's surface holder to the renderer before any surface callback
			// arrives, so it draws into the wallpaper surface.
			renderer.setHolder(getSurfaceHolder());
		}

		@Override
		public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
			if (WallpaperManager.COMMAND_TAP.equals(action)) {
				renderer.handleTouch(x, y);
			}
			return super.onCommand(action, x, y, z, extras, resultRequested);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			renderer.surfaceDestroyed(renderer.getHolder());
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
		                             float xOffsetStep, float yOffsetStep,
		                             int xPixelOffset, int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			renderer.surfaceChanged(holder, format, width, height);
			super.onSurfaceChanged(holder, format, width, height);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			renderer.surfaceDestroyed(holder);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			// Rendering is started and stopped by visibility rather than by the real surface
			// creation, so a hidden wallpaper does no frame work.
			if (visible) {
				renderer.surfaceCreated(renderer.getHolder());
			} else {
				renderer.surfaceDestroyed(renderer.getHolder());
			}
		}
	}
}
