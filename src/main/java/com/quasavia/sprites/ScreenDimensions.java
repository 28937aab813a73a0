package com.quasavia.sprites;

/**
 * Margins, in pixels, that the flying sprite starts with: offset past a side edge, and padding
 * kept free at the bottom so a sprite of up to that height stays on screen.
 */
public class ScreenDimensions {
    public static final int offset = 10;
    public static final int padding = 300;
}
