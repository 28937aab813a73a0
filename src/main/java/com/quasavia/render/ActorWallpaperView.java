/*
 * Abstract surface view that animates actors over a background bitmap at about 30 frames per
 * second through a Handler loop. surfaceChanged builds the actors with getNewActor and crops the
 * background to the surface. surfaceCreated starts the loop and surfaceDestroyed stops it. Each
 * tick draws the frame and then moves every actor inside the view bounds. A preference listener
 * registered in init updates actor states or the background, and a touch inside an actor's bounds
 * advances that actor's state.
 */
package com.quasavia.render;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.fairyscreen.livewallpaper.R;
import com.quasavia.actor.ActorBase;
import com.quasavia.application.BitmapCache;
import com.quasavia.application.Prefs;
import com.quasavia.imaging.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ActorWallpaperView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
	protected List<ActorBase> actors;
	protected Bitmap background;
	protected SurfaceHolder holder;
	private Handler handler;
	private Runnable frameRunnable;
	private boolean running;
	private String backgroundType;
	private OnSharedPreferenceChangeListener prefListener;

	/**
	 * Surface size from the last surfaceChanged. It stays zero before then, and cropToFill then
	 * leaves the background at its original size.
	 */
	protected int width;
	protected int height;

	public ActorWallpaperView(Context context) {
		super(context);
		init();
	}

	public ActorWallpaperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ActorWallpaperView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ActorWallpaperView(Context context, AttributeSet attrs, int defStyle, int defStyleRes){
		super(context, attrs, defStyle, defStyleRes);
		init();
	}

	class PreferenceListener implements OnSharedPreferenceChangeListener {

		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// Any key other than "actor_state", unrelated ones included, falls through to
			// reloading and re-cropping the background.
			switch (key) {
				case "actor_state":
					setActorsState(Prefs.getActorState());
					break;
				case "background_state":
				default:
					setBackgroundType(Prefs.getBackgroundState());

			}
		}
	}

	public abstract ActorBase getNewActor();

	/**
	 * Divisor for actor size: each actor is drawn at the shorter screen side divided by this, so
	 * 1080x1920 gives 216.
	 */
	public int getActorRenderScale() {
		return 5;
	}

	public int getNumberOfActors() {
		return getContext().getResources().getInteger(R.integer.number_of_actors);
	}

	class FrameRunnable implements Runnable {
		@Override
		public void run() {
			// Removing pending posts before re-posting keeps only one frame chain alive, even if
			// surfaceCreated posted the runnable again.
			handler.removeCallbacks(frameRunnable);
			if (running) {
				// Schedule the next frame in 33 ms (about 30 frames per second).
				handler.postDelayed(frameRunnable, 33L);
			}
			// The next frame is scheduled before drawing, so drawing time falls inside the 33 ms
			// interval instead of adding to it.
			updateFrame();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return handleTouch(event.getX(), event.getY());
		}
		return false;
	}

	/**
	 * lockCanvas returns null while the surface is not ready, and that frame is skipped. The outer
	 * catch also absorbs the NullPointerException from actors being null before the first
	 * surfaceChanged.
	 */
	private void drawFrame() {
		//noinspection ErrorNotProcessed
		try {
			Canvas c = holder.lockCanvas();
			if (c != null) {
				c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				if (background != null) {
					c.drawBitmap(background, 0, 0, null);
				}
				for (ActorBase a : actors) {
					a.draw(c, Math.min(width, height) / getActorRenderScale());
				}
			}
			try {
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			} catch (IllegalArgumentException e) {
				//noinspection CallToPrintStackTrace
				e.printStackTrace();
			}
		} catch (Throwable e) {
			// Drawing errors are ignored; the next frame tries again.
		}
	}

	protected void init() {
		// The Handler binds to the looper of the constructing thread, so every frame runs on that
		// thread.
		handler = new Handler();
		frameRunnable = new FrameRunnable();
		running = true;
		holder = getHolder();
		holder.addCallback(this);
		setOnTouchListener(this);

		prefListener = new PreferenceListener();
		Prefs.getPreferences().registerOnSharedPreferenceChangeListener(prefListener);
	}

	public void setHolder(SurfaceHolder holder) {
		this.holder = holder;
	}

	/**
	 * Only the first actor in list order whose bounds contain the point changes state. Returns
	 * false when no actor is hit.
	 */
	public boolean handleTouch(float x, float y) {
		for (ActorBase a : actors) {
			Rect bounds = a.getBounds();
			if (bounds.contains((int) x, (int) y)) {
				a.nextState();
				return true;
			}
		}
		return false;
	}

	protected void updateFrame() {
		drawFrame();

		// Update the actors.
		if (actors != null) {
			for (ActorBase a : actors) {
				// Actors move after they are drawn, so each frame shows the positions from the
				// previous update.
				a.update(new Rect(0, 0, width, height));
			}
		}
	}

	public void setActorsState(int state) {
		if (actors != null) {
			for (ActorBase a : actors) {
				a.setState(state);
			}
		}
	}

	public void setBackgroundType(String type) {
		backgroundType = type;
		// Uses the current width and height, so before the first surfaceChanged the cached bitmap
		// is kept uncropped.
		background = BitmapUtils.cropToFill(BitmapCache.getBackgroundBitmap(backgroundType), width, height);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		// Every size change rebuilds all actors from scratch, which drops their previous positions
		// and states.
		actors = new ArrayList<>(getNumberOfActors());
		for (int i = 0; i < getNumberOfActors(); i++) {
			ActorBase a = getNewActor();
			a.setStartPosition(width, height);
			actors.add(a);
		}
		this.width = width;
		this.height = height;

		background = BitmapUtils.cropToFill(BitmapCache.getBackgroundBitmap(backgroundType), this.width, this.height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// running is set again because surfaceDestroyed clears it, and the post starts the frame
		// chain.
		running = true;
		handler.post(frameRunnable);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		running = false;
		handler.removeCallbacks(frameRunnable);
	}
}
