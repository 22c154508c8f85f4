/*
 * Two fixed int constants, with no methods or state.
 */
package com.ellenia.grid.infra;

public final class IntegerRes {
    public static final int google_play_services_version = 2131361793;
    public static final int TRANSITION_ANIMATION_DURATION = 2131361792;
}
