/*
 * Integer identifiers for four slide animations (down, in, out and up), kept as public constants.
 */
package com.ellenia.grid.infra;

public final class Anim {

    public static final int slide_down = 0x7f040000;
    public static final int slide_in = 0x7f040001;
    public static final int slide_out = 0x7f040002;
    public static final int slide_up = 0x7f040003;
}
