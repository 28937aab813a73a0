/*
 * Live-wallpaper view that, on init, applies the saved background choice and, when asked for a new
 * actor, builds one through the resource-driven factory and gives it the saved actor state.
 */
package com.quasavia;

import android.content.Context;
import android.util.AttributeSet;

import com.quasavia.actor.ActorBase;
import com.quasavia.actor.ActorFactory;
import com.quasavia.application.Prefs;
import com.quasavia.render.ActorWallpaperView;

/**
 * Draws and animates the actor.
 */
public class ActorSurface extends ActorWallpaperView implements WallpaperRenderer {

	public ActorSurface(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public ActorSurface(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ActorSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ActorSurface(Context context) {
		super(context);
	}

	/**
	 * Initialize things.
	 */
	@Override
	protected void init() {
		super.init();
		setBackgroundType(Prefs.getBackgroundState());
	}

	@Override
	public ActorBase getNewActor() {
		ActorBase actor = ActorFactory.createActor();
		// A saved state outside 0..states-1, for example -1, makes setState fall back to the
		// actor's instance-derived state, so actors created one after another get different rows.
		actor.setState(Prefs.getActorState());
		return actor;

	}

}
