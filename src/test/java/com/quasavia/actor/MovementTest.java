/*
 * Tests the movement rules of each sprite kind: box bounce, state choice and wrapping, the
 * swinging path, the wandering speed range, the flying crossing and respawn, and the timed jump.
 * Each test sets an actor's public position, size and speed fields directly, then steps it with
 * update or one move method inside a 1000x2000 rectangle. The private state field is read through
 * stateOf, which LiveWallpaperTest reuses.
 */
package com.quasavia.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.quasavia.sprites.FlyingSprite;
import com.quasavia.sprites.ScreenDimensions;
import com.quasavia.sprites.StaticSprite;
import com.quasavia.sprites.SwingingSprite;
import com.quasavia.sprites.TimedSprite;
import com.quasavia.sprites.WanderingSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MovementTest {

    private final ActorBase.ActorConfig config = new ActorBase.ActorConfig(64, 64, 4, 4);
    private final Rect screen = new Rect(0, 0, 1000, 2000);

    /** The state row an actor draws. */
    public static int stateOf(ActorBase actor) throws Exception {
        // The field is private to ActorBase, so it is read by reflection; every sprite kind
        // inherits it, so the lookup on ActorBase works for all of them.
        Field state = ActorBase.class.getDeclaredField("state");
        state.setAccessible(true);
        return state.getInt(actor);
    }

    @Test
    public void boxActorsBounceOffTheBounds() {
        ActorBase box = ActorFactory.createActor();
        assertTrue(box instanceof StaticSprite);
        box.width = 100;
        box.height = 100;
        // Worked step: 890 + 20 = 910 puts the right edge at 1010, past 1000, so the box is
        // expected to stop at 900 with speedX reversed. Likewise 5 - 10 = -5 is above the top, so
        // posY stops at 0 and speedY turns positive.
        box.posX = 890;
        box.speedX = 20;
        box.posY = 5;
        box.speedY = -10;
        box.update(screen);
        assertEquals(900, box.posX, 0);
        assertTrue(box.speedX < 0);
        assertEquals(0, box.posY, 0);
        assertTrue(box.speedY > 0);

        box.posX = 10;
        // speedX is now negative, so from 10 the box steps past the left edge and clamps to 0. On
        // the vertical, 1890 + 20 + 100 = 2010 passes the bottom, so posY clamps to 1900.
        box.posY = 1890;
        box.speedY = 20;
        box.update(screen);
        assertEquals(0, box.posX, 0);
        assertTrue(box.speedX > 0);
        assertEquals(1900, box.posY, 0);
        assertTrue(box.speedY < 0);
    }

    @Test
    public void outOfRangeStatesFallBackToTheInstanceAndNextStateWraps() throws Exception {
        ActorBase first = new StaticSprite(config);
        ActorBase second = new StaticSprite(config);
        // -1 and config.states are both out of range, so each actor keeps its per-instance state,
        // and two instances made one after the other are expected to hold consecutive states.
        first.setState(-1);
        second.setState(config.states);
        assertEquals((stateOf(first) + 1) % config.states, stateOf(second));
        first.setState(3);
        assertEquals(3, stateOf(first));
        // From 3, nextState wraps to 0, since (3 + 1) mod config.states is 0 for this config.
        first.nextState();
        assertEquals(0, stateOf(first));
    }

    @Test
    public void swingingActorsSwingAboutTheirCentreAndReenterFromTheTop() {
        ActorBase swing = new SwingingSprite(config);
        swing.setStartPosition(1000, 2000);
        float centre = swing.posX;
        assertTrue(swing.speedY >= 0);
        swing.width = 50;
        // A speed of 5000 overshoots any swing limit in one step, so each call lands on a limit
        // and reverses the direction.
        swing.speedX = 5000;
        swing.moveHorizontal(screen);
        float right = swing.posX + swing.width;
        assertTrue(swing.speedX < 0);
        swing.moveHorizontal(screen);
        float left = swing.posX;
        assertTrue(swing.speedX > 0);
        // The start x must be as far from the right edge at one limit as from the left edge at the
        // other, and that distance must lie between 200 and 600 pixels.
        assertEquals(right - centre, centre - left, 0.01);
        assertTrue(centre - left >= 200 && centre - left < 600);

        swing.height = 80;
        swing.posY = 1999;
        swing.speedY = 2;
        // 1999 + 2 = 2001 passes the 2000 bottom, so the sprite re-enters just above the top at
        // -height = -80, with a new x inside the screen.
        swing.moveVertical(screen);
        assertEquals(-80, swing.posY, 0);
        assertTrue(swing.posX >= 0 && swing.posX < 1000);
    }

    @Test
    public void wanderingSpeedsStayBetweenOneAndTwo() {
        ActorBase wanderer = new WanderingSprite(config);
        // 5000 updates give the random speed changes many chances to leave the range.
        for (int i = 0; i < 5000; i++) wanderer.update(screen);
        assertTrue(Math.abs(wanderer.speedX) >= 1 && Math.abs(wanderer.speedX) <= 2);
        assertTrue(Math.abs(wanderer.speedY) >= 1 && Math.abs(wanderer.speedY) <= 2);
    }

    @Test
    public void flyingActorsCrossTheScreenBeforeRespawning() {
        ActorBase flyer = new FlyingSprite(config);
        flyer.width = 100;
        flyer.speedX = 7;
        for (int run = 0; run < 10; run++) {
            flyer.setStartPosition(1000, 2000);
            float start = flyer.posX;
            float speed = flyer.speedX;
            // Rightward flyers start at -2 * offset = -20, and leftward ones at 1000 + offset =
            // 1010.
            assertEquals(speed > 0 ? -2 * ScreenDimensions.offset : 1000 + ScreenDimensions.offset, start, 0);
            // The start height leaves the padding below it, so posY stays within 0 to 2000 - 300 =
            // 1700.
            assertTrue(flyer.posY >= 0 && flyer.posY + ScreenDimensions.padding <= 2000);
            int steps = 0;
            // The loop ends at the first step where posX leaves the straight line start + steps *
            // speed, which is the respawn.
            do {
                flyer.update(screen);
                steps++;
            } while (Math.abs(flyer.posX - (start + steps * speed)) < 0.5f);
            // Before respawning, the flyer must cover at least the screen width plus its own
            // width, 1100 pixels; at speed 7 that takes at least 158 steps.
            assertTrue(steps * Math.abs(speed) >= 1000 + flyer.width);
        }
    }

    @Test
    public void timedActorsStayThenJumpAfterEightFrameChanges() {
        ActorBase still = new TimedSprite(config);
        // A frameDelay of 1 makes each update a frame change, so eight updates mean eight frame
        // changes.
        still.frameDelay = 1;
        // -500 lies off screen, so the jump shows as both coordinates becoming non-negative.
        still.posX = -500;
        still.posY = -500;
        for (int i = 0; i < 7; i++) still.update(screen);
        assertEquals(-500, still.posX, 0);
        assertEquals(-500, still.posY, 0);
        still.update(screen);
        assertTrue(still.posX >= 0 && still.posY >= 0);
    }
}
