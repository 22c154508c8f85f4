/*
 * Shows short text banners one at a time inside a container view and queues the rest. show() adds
 * a StackMessageView, slides it down from 60 dp above into place over 700 ms, and schedules
 * hideTask to slide it back up after 5 seconds. When that slide-out ends, the oldest pending text,
 * if there is one, is shown the same way. onDismissRequested, called by the banner's close button,
 * cancels the timer and runs the same slide-out early.
 */
package com.da.grid.infra.stack;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.da.grid.infra.utils.DensityUtils;

import java.util.ArrayList;

public class MessageQueue implements MessageDelegate {

    /**
     * The caller must set both before the first show(); container is cast to ViewGroup.
     */
    public Context context;
    public View container;
    /**
     * Non-null while a banner is on screen or sliding out; while it is set, show() queues instead
     * of displaying.
     */
    StackMessageView currentView;
    // The pending auto-hide of currentView, cancelled when the banner is closed by hand.
    Runnable hideTask;

    /**
     * FIFO of waiting texts; index 0 is shown next.
     */
    ArrayList<PendingMessage> pending = new ArrayList<PendingMessage>();

    public MessageQueue() {

    }

    public static MessageQueue getInstance() {
        return MessageQueueHolder.INSTANCE;
    }

    public void show(final String message) {
        // Example: three show() calls in a row display the first text and queue the other two,
        // which appear one after another as each banner leaves.
        if (currentView != null) {
            PendingMessage pm = new PendingMessage(this);
            pm.text = message;
            pending.add(pm);
        } else {
            final StackMessageView view = new StackMessageView(context);
            currentView = view;
            view.setText(message);
            view.setDelegate(this);

            ((ViewGroup)container).addView(view);

            // This zero-length animation places the banner 60 dp above its slot before the 700 ms
            // slide to 0.
            ObjectAnimator.ofFloat(view, "translationY", new float[]{-DensityUtils.dpToPx(60)}).setDuration(0L).start();
            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", new float[]{0.0F}).setDuration(700L);
            anim.start();
            hideTask = new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", new float[]{-DensityUtils.dpToPx(60)}).setDuration(700L);
                    anim.addListener(new AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // currentView is cleared before show() so the next text is displayed
                            // instead of being queued again.
                            if (pending.size() > 0) {
                                PendingMessage top = pending.get(0);
                                pending.remove(0);
                                currentView = null;
                                show(top.text);
                            } else {
                                currentView = null;
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    anim.start();
                }
            };
            view.postDelayed(hideTask, 5000);
        }
    }

    @Override
    public void onDismissRequested() {
        if (currentView != null) {
            // Cancels the 5 s auto-hide so it can't start a second slide-out that would take a
            // second text from the queue.
            currentView.removeCallbacks(hideTask);
            ObjectAnimator anim = ObjectAnimator.ofFloat(currentView, "translationY", new float[]{-DensityUtils.dpToPx(60)}).setDuration(700L);
            anim.addListener(new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (pending.size() > 0) {
                        PendingMessage top = pending.get(0);
                        pending.remove(0);
                        currentView = null;
                        show(top.text);
                    } else {
                        currentView = null;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            anim.start();
        }
    }
}
