/*
 * Moves a sprite straight across the screen at a constant horizontal speed. Once it is fully past
 * either edge, it restarts from a randomly chosen side at a random height. moveVertical is
 * overridden to do nothing, so only horizontal motion is applied.
 */
package com.quasavia.sprites;

import android.graphics.Rect;

import com.quasavia.actor.ActorBase;
import com.quasavia.imaging.BitmapUtils;

public class FlyingSprite extends ActorBase {

    public FlyingSprite(ActorConfig config) {
        super(config);
    }

    @Override
    public void setStartPosition(int displayWidth, int displayHeight) {
        // Start off one side of the screen and fly towards the other
        boolean isRight = BitmapUtils.randomInt(2) == 0;
        if (isRight) {
            // The left start sits twice the offset beyond the edge, while the right start sits one
            // offset beyond displayWidth. The sign of speedX is forced so that the sprite always
            // heads inward.
            posX = 0 - ScreenDimensions.offset * 2;
            speedX = Math.abs(speedX);
        } else {
            posX = displayWidth + ScreenDimensions.offset;
            speedX = -Math.abs(speedX);
        }

        posY = BitmapUtils.randomInt(displayHeight - ScreenDimensions.padding);
        speedY = (BitmapUtils.randomInt(2) == 1 ? speedY : -speedY);
    }

    @Override
    protected void moveHorizontal(Rect screen) {
        posX += speedX;
        // The sprite respawns only once it is a full width past an edge. For example, on a
        // 1080-wide screen with a 100-wide sprite, this happens when posX reaches 1180 or drops to
        // -100.
        if (posX - width >= screen.width() || posX + width <= 0) {
            setStartPosition(screen.width(), screen.height());
        }
    }

    @Override
    protected void moveVertical(Rect screen) {
    }

    @Override
    protected int getFrameTicks() {
        return 24;
    }
}
