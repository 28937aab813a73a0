package com.quasavia.actor;

/**
 * The movement type enumeration.
 */
public enum MovementType {
    /**
     * Simple diagonal movement.
     */
    DIAGONAL_BOX,
    /**
     * Diagonal falling movement.
     */
    DIAGONAL_FALL,
    /**
     * Random horizontal and vertical walking.
     */
    RANDOM_WALK_BOX,
    /**
     * Crawling left to right.
     */
    CRAWLING_LEFTRIGHT,
    /**
     * No movement.
     */
    STILL
}
