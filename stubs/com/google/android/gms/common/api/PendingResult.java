// Stand-in for Google Play services' PendingResult (com.google.android.gms.common.api): a result
// that is being worked out on another thread.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R extends Result> {

    /**
     * Blocks until the result is ready or the time is up; on timeout or interruption the result
     * carries a failed Status ({@link Status#TIMEOUT} or {@link Status#INTERRUPTED}).
     */
    public abstract R await(long time, TimeUnit units);
}
