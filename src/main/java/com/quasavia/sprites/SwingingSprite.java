/*
 * Sways a sprite left and right between bounds around a random centre while it falls at a steady
 * downward speed. After passing the bottom edge it wraps to just above the top and picks a new
 * centre.
 */
package com.quasavia.sprites;

import android.graphics.Rect;

import com.quasavia.actor.ActorBase;
import com.quasavia.imaging.BitmapUtils;

public class SwingingSprite extends ActorBase {

    private int centerX;
    private int range;

    public SwingingSprite(ActorConfig config) {
        super(config);
        speedX /= 4;
        speedY /= 2.0f;
    }

    @Override
    public void setStartPosition(int displayWidth, int displayHeight) {
        super.setStartPosition(displayWidth, displayHeight);
        // Forces downward motion, because moveVertical wraps the sprite only at the bottom edge.
        if (speedY < 0) {
            speedY = -speedY;
        }

        range = BitmapUtils.randomInt(400) + 200;
        centerX = BitmapUtils.randomInt(displayWidth);
        posX = centerX;
    }

    @Override
    protected void moveHorizontal(Rect screen) {
        posX += speedX;
        // The right bound applies to the sprite's right edge and the left bound to its left edge.
        // For example, centre 500 and range 300 keep posX between 200 and 800 minus width, and at
        // each bound the speed sign is forced back toward the centre.
        if (posX + width >= centerX + range) {
            speedX = speedX < 0 ? speedX : -speedX;
            posX = centerX + range - width;
        }

        if (posX <= centerX - range) {
            speedX = speedX > 0 ? speedX : -speedX;
            posX = centerX - range;
        }
    }

    @Override
    protected void moveVertical(Rect screen) {
        posY += speedY;
        if (posY >= screen.height()) {
            posY = 0 - height;
            // A new centre is picked on each wrap; the range chosen in setStartPosition is kept.
            centerX = BitmapUtils.randomInt(screen.width());
            posX = centerX;
        }
    }
}
