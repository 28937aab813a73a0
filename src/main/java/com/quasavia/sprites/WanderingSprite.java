/*
 * Lets a sprite drift with small random speeds. On updates where BitmapUtils.randomInt(50) returns
 * 0, it first nudges both speeds, clamps them, and then flips their signs at random. The base
 * update runs after that, so any change applies on that same update.
 */
package com.quasavia.sprites;

import android.graphics.Rect;

import com.quasavia.actor.ActorBase;
import com.quasavia.imaging.BitmapUtils;

public class WanderingSprite extends ActorBase {

    public WanderingSprite(ActorConfig config) {
        super(config);
        // The frame delay shrinks as horizontal speed grows: with 56 ticks and speedX 2.0 it is 56
        // / 10 = 5.6.
        frameDelay = getFrameTicks() / (speedX + 8.0f);
    }

    @Override
    protected void randomizeSpeed() {
        // Every call restarts from 2.0, so earlier speeds have no effect on the new random values.
        speedX = 2.0f;
        speedY = 2.0f;

        float addX = BitmapUtils.randomInt(40) / 10.0f;
        speedX = BitmapUtils.randomInt(2) == 0 ? speedX + addX : speedX - addX;

        float addY = BitmapUtils.randomInt(20) / 10.0f;
        speedY = BitmapUtils.randomInt(2) == 0 ? speedY + addY : speedY - addY;
    }

    @Override
    public void update(Rect screen) {
        if (BitmapUtils.randomInt(50) == 0) {
            float addX = BitmapUtils.randomInt(40) / 10.0f;
            speedX = BitmapUtils.randomInt(2) == 0 ? speedX + addX : speedX - addX;

            // Clamping leaves each speed's magnitude between 1 and 2. For example, 2.0 + 0.5
            // becomes 2.0, 0.3 becomes 1.0, 1.5 stays, and exactly 0 becomes -1 because that
            // branch is tested first.
            if (speedX <= -2.0f) {
                speedX = -2.0f;
            } else if (speedX >= 2.0f) {
                speedX = 2.0f;
            } else if (speedX >= -1.0f && speedX <= 0.0f) {
                speedX = -1.0f;
            } else if (speedX >= 0.0f && speedX <= 1.0f) {
                speedX = 1.0f;
            }

            float addY = BitmapUtils.randomInt(20) / 10.0f;
            speedY = BitmapUtils.randomInt(2) == 0 ? speedY + addY: speedY - addY;

            if (speedY <= -2.0f) {
                speedY = -2.0f;
            } else if (speedY>= 2.0f) {
                speedY = 2.0f;
            } else if (speedY >= -1.0f && speedY <= 0.0f) {
                speedY = -1.0f;
            } else if (speedY >= 0.0f && speedY <= 1.0f) {
                speedY = 1.0f;
            }

            // The random sign flips keep each clamped magnitude and only choose the direction.
            speedX = BitmapUtils.randomInt(2) == 1 ? speedX : -speedX;
            speedY = BitmapUtils.randomInt(2) == 1 ? speedY : -speedY;
        }

        super.update(screen);
    }

    @Override
    protected int getFrameTicks() {
        return 56;
    }
}
