/*
 * Builds the actor used by the wallpaper and the settings previews, reading the movement type and
 * sprite-sheet geometry from integer resources on each call and choosing the sprite class from the
 * movement type.
 */
package com.quasavia.actor;

import com.fairyscreen.livewallpaper.R;
import com.quasavia.application.AppContextHolder;
import com.quasavia.sprites.FlyingSprite;
import com.quasavia.sprites.StaticSprite;
import com.quasavia.sprites.SwingingSprite;
import com.quasavia.sprites.TimedSprite;
import com.quasavia.sprites.WanderingSprite;

/**
 * Factory class for creating actors.
 */
public class ActorFactory {
    /**
     * Create a new actor based on the integer resources.
     *
     * @return the new actor
     */
    public static ActorBase createActor() {
        // The movement integer is an ordinal of MovementType, e.g. 2 selects RANDOM_WALK_BOX; a
        // value outside 0..4 throws ArrayIndexOutOfBoundsException.
        MovementType move = MovementType.values()[AppContextHolder.getAppContext().getResources().getInteger(R.integer.movement)];
        ActorBase.ActorConfig config =
                new ActorBase.ActorConfig(AppContextHolder.getAppContext().getResources().getInteger(R.integer.width),
                        AppContextHolder.getAppContext().getResources().getInteger(R.integer.height),
                        AppContextHolder.getAppContext().getResources().getInteger(R.integer.frames),
                        AppContextHolder.getAppContext().getResources().getInteger(R.integer.states));
        // DIAGONAL_BOX has no case of its own and, like any unlisted constant, yields a
        // StaticSprite.
        switch (move) {
            case DIAGONAL_FALL:
                return new SwingingSprite(config);
            case RANDOM_WALK_BOX:
                return new WanderingSprite(config);
            case CRAWLING_LEFTRIGHT:
                return new FlyingSprite(config);
            case STILL:
                return new TimedSprite(config);
            default:
                return new StaticSprite(config);
        }


    }
}
