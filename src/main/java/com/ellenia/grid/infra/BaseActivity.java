/*
 * Base activity that ties each screen's lifecycle to the shared GridManager and sends back and
 * navigation requests through a SidebarController. onPause records the pause time and queues
 * pauseOperator on a one-thread executor. onResumeFragments then either treats a pause longer than
 * an hour as an expired session, or queues resumeOperator and hands onDataReady back to the UI
 * thread. Subclasses hook in by overriding shouldReload, onResumeRefresh, onDataReady and
 * onSessionExpired. A counter lets callers block key, touch, trackball and accessibility dispatch
 * while work is in progress, as long as begin and end calls come in pairs.
 */
package com.ellenia.grid.infra;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;

import com.da.grid.infra.controllers.SidebarController;
import com.da.grid.infra.crash.CrashReporter;
import com.da.grid.infra.stack.StackFragment;
import com.da.grid.infra.utils.KeyboardUtils;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseActivity extends FragmentActivity {

    public static final int TIMEOUT_MS = 4000;
    public static final int SHORT_DELAY_MS = 300;
    // Session timeout in milliseconds (1 hour = 3600000ms)
    public static final int SESSION_TIMEOUT_MS = 3600000;

    /**
     * Must be assigned before onBackTapped or navigateTo run, as both dereference it directly.
     */
    public SidebarController navigator;
    public DrawerLayout drawerLayout;
    /**
     * Read unboxed in onResumeFragments; while true, the resume handling is skipped, so neither
     * the session check nor resumeOperator runs.
     */
    public Boolean locked;
    // Number of unbalanced begin calls; input events are swallowed while it is positive.
    private int interactionLockCount;
    /**
     * Wall-clock milliseconds of the last onPause; 0 means there is no pause for a resume to
     * check, and an expired session sets it back to 0.
     */
    private long lastPauseTime;
    /**
     * A single worker thread, so pauseOperator and resumeOperator tasks run one at a time in the
     * order they were queued; created in onCreate and replaced in onResumeFragments when missing
     * or shut down.
     */
    private ExecutorService executor;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(getClass().getName(), "onDestory()");
        // Queued pause work still runs; the worker thread ends after it.
        executor.shutdown();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(getClass().getName(), "onPause() [" + android.os.Process.myPid() + "] isFinishing " + isFinishing());

        // Taken before the task is queued, so the resume check measures from when the activity
        // left the foreground, not from when pauseOperator finished.
        lastPauseTime = System.currentTimeMillis();

        Runnable pauseTask = new Runnable() {
            @Override
            public void run() {
                GridManager.getInstance().pauseOperator();
            }
        };
        // Whatever GridManager.pauseOperator does runs on the worker, off the UI thread.
        executor.execute(pauseTask);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(getClass().getName(), "onStop() [" + android.os.Process.myPid() + "] isFinishing " + isFinishing());
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        // onDestroy shuts the executor down, so a missing or shut-down pool is replaced before any
        // resume task is queued on it.
        if (executor == null || executor.isShutdown() || executor.isTerminated() ) {
            executor = Executors.newFixedThreadPool(1);
        }

        Log.d(getClass().getName(), "onResumeFragments() [" + android.os.Process.myPid() + "]");

        // lastPauseTime is 0 until the activity has been paused once
        if (lastPauseTime != 0 && !locked) {
            // Check if the session expired
            if (System.currentTimeMillis() - lastPauseTime > SESSION_TIMEOUT_MS) {
                // Example: paused at 1,000 ms and resumed at 3,601,001 ms gives 3,600,001, above
                // the 3,600,000 limit. Resetting to 0 keeps later resumes out of this block until
                // the next pause. No resume task is queued on this path, so
                // GridManager.resumeOperator is not called.
                lastPauseTime =0;
                KeyboardUtils.hideKeyboard();
                onResumeRefresh();
                onSessionExpired();
            }
            else {
                // shouldReload is asked twice: here on the UI thread, to refresh before the
                // operator resumes, and again on the worker after resumeOperator returns, to
                // decide whether onDataReady is posted.
                if (shouldReload()) {
                    onResumeRefresh();
                }

                Runnable resumeTask = new Runnable() {
                    @Override
                    public void run() {
                        GridManager.getInstance().resumeOperator();

                        if (shouldReload()) {
                            // The task runs on the worker, so onDataReady has to be posted back to
                            // the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onDataReady();
                                }
                            });

                        }
                    }
                };

                executor.execute(resumeTask);
            }
        }
    }

    /**
     * Return true to refresh on resume.
     */
    protected boolean shouldReload() { return true; }

    /**
     * Called on the UI thread, after onResumeRefresh, when a pause has lasted longer than
     * SESSION_TIMEOUT_MS; empty by default.
     */
    protected void onSessionExpired() {}

    protected void onPostInit() {}

    protected Boolean shouldShowLoading() {
        return false;
    }

    /**
     * Runs on the UI thread in onResumeFragments, both on session expiry and, when shouldReload is
     * true, before resumeOperator is queued.
     */
    protected void onResumeRefresh() {
    }

    /**
     * Posted to the UI thread after GridManager.resumeOperator finishes on the worker, and only
     * when shouldReload is still true there.
     */
    protected void onDataReady() {
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(getClass().getName(), "onRestoreInstanceState()");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(getClass().getName(), "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(new Bundle());

        executor = Executors.newFixedThreadPool(1);

        Log.d(getClass().getName(), "onCreate() [" + android.os.Process.myPid() + "]");

        // Set default locale
        Locale locale = new Locale("iw");
        // Locale.setDefault changes the default for the whole process, not just this activity;
        // updating the base context's configuration makes resource lookups use the same locale.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter)) {
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the default back handling never finishes the
        // activity; onBackTapped decides everything.
        onBackTapped();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The || short-circuits: while the lock count is positive, the event is reported as
        // handled and super never passes it to the views. The four dispatch methods below follow
        // the same pattern.
        return isIgnoringInteractions() || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return isIgnoringInteractions() || super.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return isIgnoringInteractions() || super.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return isIgnoringInteractions() || super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent ev) {
        return isIgnoringInteractions() || super.dispatchTrackballEvent(ev);
    }

    /**
     * Calls to begin/endIgnoringInteractions must be balanced.
     */
    public void beginIgnoringInteractions() {
        // Each begin adds one level. Two begins need two ends: the count goes 2, then 1 (still
        // blocked), then 0, when events flow again.
        interactionLockCount++;
        Log.d(getClass().getName(), "beginIgnoringInteractionEvents() " + String.valueOf(interactionLockCount));
    }

    /**
     * Calls to begin/endIgnoringInteractions must be balanced.
     */
    public void endIgnoringInteractions() {
        // An extra end is logged and ignored, so the count never drops below zero and a later
        // single begin still blocks input.
        if (interactionLockCount <= 0) {
            Log.e(getClass().getName(), "Unbalanced call to begin/end interaction events.");
        } else {
            interactionLockCount--;
            Log.d(getClass().getName(), "endIgnoringInteractionEvents " + String.valueOf(interactionLockCount));
        }
    }

    private Boolean isIgnoringInteractions() {
        return interactionLockCount > 0;
    }

    ////////////////////////////////////////////////////////////////////////////
    // Navigation:
    ////////////////////////////////////////////////////////////////////////////

    public void onBackTapped() {
        // The order matters: an open popup is closed first, then the top fragment may consume the
        // tap, and only after that does the stack change.
        if (navigator.isPopupShowing()) {
            navigator.hidePopup();
        } else if (!navigator.getTopFragment().willHandleBackTapped()) {
            // With one fragment left, the app is sent to the home screen instead of popping, so
            // the root fragment stays and the activity is not finished.
            if (navigator.getStackSize() == 1) {
                // Send the app to the home screen
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
            } else {
                navigator.pop();
            }
        }
    }

    public void navigateTo(Class<?> classFragment) {
        // Compares exact classes, so a subclass of the top fragment's type counts as different and
        // is navigated to.
        if (navigator.getTopFragment().getClass() != classFragment) {
            // -1 means no fragment of that class is on the stack.
            int idx = navigator.indexOfType(classFragment);
            if (idx != -1) {
                // if the fragment is present on the stack, navigate to it, don't create a new one
                navigator.popViews(idx);
            } else {
                // fragment is not on the stack, create a new instance and go
                StackFragment fragment = null;
                try {
                    // Needs a public no-argument constructor and a StackFragment subclass; any
                    // failure, including the cast, is printed and the method returns with the
                    // stack unchanged.
                    fragment = (StackFragment) classFragment.getConstructor().newInstance();
                } catch (Exception ex) { ex.printStackTrace(); return; }
                navigator.pushWithAnimation(fragment);
            }
        }
    }

}
