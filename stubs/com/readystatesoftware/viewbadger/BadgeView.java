// Stand-in for the badge view of the ViewBadger library (com.readystatesoftware.viewbadger.BadgeView),
// which no registry serves: a small TextView placed over the top-right corner of a target view,
// shown and hidden on request.
package com.readystatesoftware.viewbadger;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    private static final int FADE_MS = 200;

    private final View target;
    private boolean shown;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;

        float density = context.getResources().getDisplayMetrics().density;
        int padH = (int) (6 * density);
        int padV = (int) (2 * density);
        setPadding(padH, padV, padH, padV);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(12);
        setTypeface(Typeface.DEFAULT_BOLD);
        setMinWidth((int) (20 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E53935"));
        background.setCornerRadius(10 * density);
        setBackground(background);
        setVisibility(View.GONE);

        attachOverTarget();
    }

    /**
     * Puts the badge in the target's parent: beside the target, aligned to its top and right, in a
     * RelativeLayout; otherwise the target is wrapped in a FrameLayout that holds it and the badge.
     */
    private void attachOverTarget() {
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        if (parent instanceof RelativeLayout) {
            if (target.getId() == View.NO_ID) {
                target.setId(View.generateViewId());
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_TOP, target.getId());
            lp.addRule(RelativeLayout.ALIGN_RIGHT, target.getId());
            parent.addView(this, index + 1, lp);
        } else {
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            int w = targetParams != null && targetParams.width == ViewGroup.LayoutParams.WRAP_CONTENT
                    ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            int h = targetParams != null && targetParams.height == ViewGroup.LayoutParams.WRAP_CONTENT
                    ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            container.addView(target, new FrameLayout.LayoutParams(w, h));
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            if (targetParams != null) {
                parent.addView(container, index, targetParams);
            } else {
                parent.addView(container, index);
            }
        }
    }

    /** Sets the top and right offset from the target's corner, in dp (negative overhangs). */
    public void setBadgeMargin(int margin) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            int px = (int) (margin * getResources().getDisplayMetrics().density);
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
            mp.topMargin = px;
            mp.rightMargin = px;
            setLayoutParams(mp);
        }
    }

    /** Shows the badge, fading it in when animate is true. */
    public void show(boolean animate) {
        shown = true;
        animate().cancel();
        setVisibility(View.VISIBLE);
        if (animate) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(FADE_MS).setListener(null);
        } else {
            setAlpha(1f);
        }
    }

    /** Hides the badge, fading it out when animate is true. */
    public void hide(boolean animate) {
        shown = false;
        animate().cancel();
        if (animate) {
            animate().alpha(0f).setDuration(FADE_MS).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!shown) {
                        setVisibility(View.GONE);
                    }
                }
            });
        } else {
            setVisibility(View.GONE);
        }
    }

    /** Whether the badge is showing (last shown and not hidden since). */
    @Override
    public boolean isShown() {
        return shown;
    }
}
