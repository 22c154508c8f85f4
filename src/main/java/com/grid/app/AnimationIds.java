/*
 * Declares four fixed int constants, named for slide down, in, out and up animations.
 */
package com.grid.app;

/**
 * Animation resource ids
 *
 */
public final class AnimationIds
{
    public static final int slide_down = 2130968576;
    public static final int slide_in = 2130968577;
    public static final int slide_out = 2130968578;
    public static final int slide_up = 2130968579;
}
