/*
 * Base fragment for screens managed by StackController. The controller calls
 * willStopBeingTopOfStack, willBecomeTopOfStack and willBePopped as the stack changes; the first
 * two block or restore focus for the view's descendants, and blocking also hides the keyboard.
 * onCreateAnimator always loads this fragment's own enter or exit animator and reports its end to
 * the containing stack as reveal or hide, which is how the controller learns a transition has
 * finished.
 */
package com.da.grid.infra.stack;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ellenia.grid.infra.Anim;

public class StackFragment extends Fragment {
    public StackController mContainingStack;

    protected int enterAnimation() {
        return Anim.slide_in;
    }

    protected int exitAnimation() {
        return Anim.slide_out;
    }

    public void setContainingStack(StackController controller) {
        mContainingStack = controller;
    }

    /**
     * Helper for subclasses' onCreateView: inflates the layout without attaching it, then makes
     * touches outside text fields hide the keyboard.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layout) {
        View v =  inflater.inflate(layout, container, false);
        this.setupUI(v);
        return v;
    }

    /**
     * Called when this view becomes top of stack
     */
    public void didBecomeTopOfStack() {

    }

    public void willBecomeTopOfStack() {
        // ENABLE VIEW
        ViewGroup vg = (ViewGroup) getView();
        if (vg != null) {
            vg.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }
    }

    public void willBePopped() {

    }

    public void willStopBeingTopOfStack() {
        // DISABLE VIEW
        ViewGroup vg = (ViewGroup) getView();
        if (vg != null) {
            vg.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            hideSoftKeyboard();
        }
    }

    public boolean willHandleBackTapped() {
        return false;
    }

    /**
     * Returning true makes StackController.pop leave this fragment in place and do nothing else.
     */
    public boolean willHandleViewPop() {
        return false;
    }

    /**
     * Called after the stack view is pushed and its enter animation finished
     */
    public void wasPushed() {
    }

    /**
     * Uses getActivity() and its current focus, so it must run while the fragment is attached and
     * a view has focus; focus then moves to the parent of this fragment's view.
     */
    final void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isAcceptingText()) {
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            ((View)getView().getParent()).requestFocus();
        }
    }

    private void setupUI(View view) {
        // Every view that is not an EditText, containers included, hides the keyboard on touch and
        // returns false, so the touch still gets its normal handling.
        if(!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard();
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, final boolean enter, int nextAnim) {
        // The transaction's nextAnim is ignored; the animator always comes from enterAnimation or
        // exitAnimation.
        int animId = enter ? enterAnimation() : exitAnimation();
        Animator animator = AnimatorInflater.loadAnimator(getActivity(), animId);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Without a containing stack the end is only logged, and neither reveal nor hide
                // runs.
                if (mContainingStack == null) {
                    Log.d("", "FATAL ERROR: No containig stack!");
                } else if (enter) {
                    mContainingStack.reveal(StackFragment.this);
                } else {
                    mContainingStack.hide(StackFragment.this);
                }
            }
        });
        return animator;
    }
}
