package com.quasavia.sprites;

import android.graphics.Rect;

import com.quasavia.actor.ActorBase;

public class TimedSprite extends ActorBase {

    /**
     * Frame changes since the last jump.
     */
    private int frameCounter;

    public TimedSprite(ActorConfig config) {
        super(config);
    }

    /**
     * Never moves on its own. Its position changes only through the jump in advanceFrame.
     */
    @Override
    protected void moveHorizontal(Rect screen) {}

    @Override
    protected void moveVertical(Rect screen) {}

    @Override
    protected void advanceFrame() {
        super.advanceFrame();
        // Counts each time frameTick is back at 0 after super.advanceFrame.
        if (frameTick == 0) {
            frameCounter++;
        }

        // Jump to a new position after eight full animation cycles
        if (frameCounter == 8) {
            // The counter is reset after relocating, so the next jump waits another eight counts.
            setStartPosition(screenWidth, screenHeight);
            frameCounter = 0;
        }
    }
}
