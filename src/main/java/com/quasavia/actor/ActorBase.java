package com.quasavia.actor;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.fairyscreen.livewallpaper.R;
import com.quasavia.application.AppContextHolder;
import com.quasavia.application.BitmapCache;
import com.quasavia.imaging.BitmapUtils;

/**
 * Base class for an animated actor.
 */
public abstract class ActorBase {
	/**
	 * The item counter.
	 */
	private static int instanceCounter;
	/**
	 * The movement speed.
	 */
	protected float speedX, speedY;
	/**
	 * The horizontal/vertical position.
	 */
	protected float posX, posY;

	/**
	 * The size.
	 */
	private int size;

	/**
	 * The scale.
	 */
	private float scale=0;

	protected int lastSize=0;

	/**
	 * The currently drawn height.
	 */
	protected int height = 0;
	/**
	 * The currently drawn width.
	 */
	protected int width = 0;

	/**
	 * The configuration.
	 */
	protected ActorConfig config;

	/**
	 * Ticks since the last frame change.
	 */
	protected int frameTick;

	/**
	 * Ticks per frame change.
	 */
	protected float frameDelay;

	/**
	 * The actual frame.
	 */
	protected int frame;
	/**
	 * The actual state.
	 */
	private int state;

	/**
	 * The screen dimensions.
	 */
	protected DisplayMetrics metrics;
	/**
	 * The screen width.
	 */
	protected int screenWidth;
	/**
	 * The screen height.
	 */
	protected int screenHeight;
	/**
	 * The instance index.
	 */
	private int instanceIndex;

	public ActorBase(ActorConfig config) {
		size = AppContextHolder.getAppContext().getResources().getInteger(R.integer.actor_size);
		speedX = AppContextHolder.getAppContext().getResources().getInteger(R.integer.actor_speed_x);
		speedY = AppContextHolder.getAppContext().getResources().getInteger(R.integer.actor_speed_y);
		this.metrics = Resources.getSystem().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		this.config = config;
		randomizeSpeed();
		// A random starting tick keeps actors created together from changing frames in step.
		frameTick = BitmapUtils.randomInt(this.config.frames);
		// Faster actors animate quicker: speedX 4 gives 64 / 4 = 16 ticks per frame. If speedX is
		// 0 the delay is infinite and the frame never changes; a negative value changes it every
		// tick.
		frameDelay = getFrameTicks() / speedX;
		// Only an exact match with states resets the counter, so with states at 0 or below it
		// keeps growing and setState reduces the index later.
		instanceIndex = instanceCounter++;
		if (instanceCounter == this.config.states)
			instanceCounter = 0;
		// Size is a percentage with a random bonus: size 80 and a random 20 give scale 1.0.
		scale=(BitmapUtils.randomInt(50)+size)/(float)100;
	}

	/**
	 * Selects the correct actor bitmap.
	 * @param speedX the horizontal speed
	 * @return the bitmap to use
	 */
	private Bitmap pickBitmap(float speedX) {
		if(speedX>0)
			return BitmapCache.getActorBitmap();
		else
		    return BitmapCache.getFlippedActorBitmap();

	}

	/**
	 * Slightly random the speed.
	 */
	protected void randomizeSpeed() {
		// Adds or subtracts a tenth-step offset; a random 25 changes speedX by 2.5 either way.
		float mod = BitmapUtils.randomInt(40) / 10f;
		speedX = speedX + ((BitmapUtils.randomInt(2) == 0) ? mod : -mod);
		float mod2 = BitmapUtils.randomInt(20) / 10f;
		speedY = speedY + ((BitmapUtils.randomInt(2) == 0) ? mod2 : -mod2);
	}

	/**
	 * Set the current state. If the parameter is not in range,
	 * the state derived from the instance index is used.
	 *
	 * @param state the new state
	 */
	public void setState(int state) {
		// An out-of-range state is replaced by instanceIndex, first brought into 0..states-1 by
		// modulo, or 0 when there are no states.
		if (state < 0 || state >= config.states) {
			if (instanceIndex < 0)
				instanceIndex = 0;
			else {
				if (instanceIndex >= config.states) {
					if (config.states > 0)
						instanceIndex = instanceIndex % config.states;
					else
						instanceIndex = 0;
				}
			}
			state = instanceIndex;
		}
		this.state = state;
	}

	/**
	 * Initialize the current actor state.
	 *
	 * @param width   the current width
	 * @param height the current height
	 */
	public void setStartPosition(int width, int height) {
		// Uses the raw frame size, not the scaled draw size, so the frame starts inside the area.
		posX = BitmapUtils.randomInt(width - config.width);
		posY = BitmapUtils.randomInt(height - config.height);
		// Each axis gets a random direction.
		speedX = (BitmapUtils.randomInt(2) == 1) ? speedX : -speedX;
		speedY = (BitmapUtils.randomInt(2) == 1) ? speedY : -speedY;
	}

	/**
	 * Draw the actor.
	 *
	 * @param c the canvas
	 * @param width the width
	 */
	public void draw(Canvas c, int width) {
		// Sizes are recomputed only when the scaled width changes. The height keeps the frame
		// aspect: a 100x200 frame, width 1080 and scale 0.5 give 540x1080.
		if(((int)(scale*width))!=(this.width)){
		int height=(this.config.height*width)/this.config.width;
		this.width=(int)(width*scale);
		this.height=(int)(height*scale);

		}
		// The source rectangle is the sheet cell at column frame and row state. The sign of speedX
		// chooses between the plain and the flipped sheet.
		c.drawBitmap(pickBitmap(speedX), new Rect(frame * config.width, state * config.height, (frame + 1) * config.width, (state + 1) * config.height), new RectF(posX, posY, posX + this.width, posY + height), new Paint());
	}

	/**
	 * Move the actor.
	 *
	 * @param bounds the bounds within to move
	 */
	public void update(Rect bounds) {
		// Position moves before the frame advances.
		moveHorizontal(bounds);
		moveVertical(bounds);
		advanceFrame();
	}

	/**
	 * Return the ticks per frame swap.
	 * @return the ticks per frame swap
	 */
	protected int getFrameTicks()
	{
		return 64;
	}

	/**
	 * Update the horizontal position.
	 * Reverse it if necessary.
	 *
	 * @param bounds the drawning bounds
	 */
	protected void moveHorizontal(Rect bounds) {
		posX = posX + speedX;
		// width is the scaled draw width and stays 0 until the first draw.
		if (posX + width >= bounds.width()) {
			speedX = (speedX < 0) ? speedX : -speedX;
			posX = bounds.width() - width;
		}
		// When the actor is wider than the bounds, this check runs last and pins posX to 0.
		if (posX <= 0) {
			speedX = (speedX > 0) ? speedX : -speedX;
			posX = 0;
		}
	}

    /**
     * Return the actual bounds of the actor.
     * @return the bounds
     */
    public Rect getBounds() {
        return new Rect((int)posX, (int)posY, (int)posX + width, (int)posY + height);
    }
    /**
	 * Update the vertical position.
	 * Reverse it if necessary.
	 *
	 * @param bounds the drawning bounds
	 */
	protected void moveVertical(Rect bounds) {
		posY = posY + speedY;
		if (posY + height >= bounds.height()) {
			speedY = (speedY < 0) ? speedY : -speedY;
			posY = bounds.height() - height;
		}
		if (posY <= 0) {
			speedY = (speedY > 0) ? speedY : -speedY;
			posY = 0;
		}
	}

	/**
	 * Select the next state.
	 */
	public void nextState()
	{
		state++;
		if(state>=config.states)
			state=0;
	}

	/**
	 * Advances the current animation frame.
	 */
	protected void advanceFrame()
	{
		frameTick++;
		// frameDelay is fractional, so the comparison is done against the float.
		if(frameTick>=frameDelay){
			frame++;
			if(frame>=config.frames)
				frame=0;
			frameTick=0;
		}
	}

	/**
	 * Return the current frame as separate bitmap.
	 * Should be replaced in descendants.
	 * @return frame bitmap
	 */
	public Bitmap createFrameBitmap()
	{
		// Returns null for a non-positive frame size, so callers must handle null. Otherwise it
		// crops column 0 of the row for the current state from the unflipped sheet.
		if(config.width<=0||config.height<=0)
			return null;
		return Bitmap.createBitmap(BitmapCache.getActorBitmap(), 0, state * config.height, config.width, config.height);
	}

	/**
	 * A configuration class for the animation.
	 */
	public static class ActorConfig
	{
		/**
		 * Horizontal frame number in the source bitmap.
		 */
		public int frames;
		/**
		 *  Vertical state number in the source bitmap.
		 */
		public int states;
		/**
		 * Width of a frame.
		 */
		public int width;
		/**
		 * Height of a frame.
		 */
		public int height;

		/**
		 * Initialize the class based on the properties.
		 * @param width the frame width
		 * @param height the frame height
		 * @param frames the horizontal frames in source bitmap
		 * @param states the vertical frames in source bitmap
		 */
		public ActorConfig(int width, int height, int frames, int states)
		{
			this.width=width;
			this.height=height;
			this.frames=frames;
			this.states=states;
		}
	}
}
