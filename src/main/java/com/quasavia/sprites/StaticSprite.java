/*
 * An ActorBase subclass that overrides nothing, so all of its behaviour comes from ActorBase.
 */
package com.quasavia.sprites;

import com.quasavia.actor.ActorBase;

public class StaticSprite extends ActorBase {

    public StaticSprite(ActorConfig config) {
        super(config);
    }
}
