/*
 * Integer identifiers for seven attributes, kept as public constants: a drag edge, a swipe offset
 * for each of the four edges, a show mode and click-to-close.
 */
package com.ellenia.grid.infra;

public final class Attrs {
    public static final int drag_edge = 0x7f010037;
    public static final int leftEdgeSwipeOffset = 0x7f010038;
    public static final int rightEdgeSwipeOffset = 0x7f010039;
    public static final int topEdgeSwipeOffset = 0x7f01003a;
    public static final int bottomEdgeSwipeOffset = 0x7f01003b;
    public static final int show_mode = 0x7f01003c;
    public static final int clickToClose = 0x7f01003d;
}
