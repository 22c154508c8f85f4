/*
 * Keeps a navigation stack of StackFragments on top of a FragmentManager and a container layout,
 * plus at most one dimming popup at a time. The caller sets the context, container id, container,
 * fragment manager and listener before use. push, replaceTop and pop each run a fragment
 * transaction, tell the outgoing and incoming fragments about focus changes, notify the
 * StackListener and then update a private Stack that mirrors the order. That mirror, not the
 * fragment manager, answers getTopFragment and the index queries. When a fragment's animation
 * ends, the fragment calls reveal or hide to finish the transition.
 */
package com.da.grid.infra.stack;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.grid.app.R;
import com.ellenia.grid.infra.IntegerRes;
import com.da.grid.infra.utils.BroadcastHub;
import com.da.grid.infra.utils.BroadcastListener;

import java.util.ArrayList;
import java.util.Stack;

public class StackController implements BroadcastListener {

    /**
     * Id given to the shown popup so hidePopup can find it again inside popupLayout.
     */
    public static final int POPUP_VIEW_ID = 1000009;

    protected Context context;
    private StackListener listener;
    private FragmentManager fragmentManager;
    private ViewGroup container;
    private int containerId;
    private RelativeLayout contentLayout;
    private View transitionView;     // reference to view we're transitioning from, when transition finishes with "reveal" we remove it

    @Override
    public void onBroadcastReceived(String what, Bundle b) {
        // The constructor registers only for GRID_CLEAR_FRAGMENTS, and that is the only event
        // acted on here.
        if (what.equals("GRID_CLEAR_FRAGMENTS")) {
            clearFragments();
        }
    }

    public StackController() {
        // This runs before setContext can be called, which is why the default-context registration
        // is used.
        BroadcastHub.getInstance().addListenerWithDefaultContext("GRID_CLEAR_FRAGMENTS", this);
    }

    /**
     * Set context variable for usage in other methods
     */
    public void setContext(Context c) {
        this.context = c;
    }

    public void setContainerId(int resourceId) {
        containerId = resourceId;
    }

    public View getContainerView() {
        // Looked up on every call, so the result reflects the current contents of container.
        return container.findViewById(containerId);
    }
    public void setContainer(ViewGroup root) {
        this.container = root;
        // setContainerId must be called first, because the content layout is found by containerId
        // and cast to RelativeLayout.
        this.contentLayout = (RelativeLayout) container.findViewById(containerId);
    }

    public void setFragmentManager(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public void setListener(StackListener l) {
         this.listener = l;
    }

    /**
     * Mirror of the fragment order with the top at the end; push, replaceTop, pop, popViews,
     * removeFromStack and clearFragments all keep it in step.
     */
    private Stack<StackFragment> stack = new Stack<StackFragment>();

    /**
     * Hooks for subclasses: onStackChanging runs when a push, replace or pop starts, and
     * onStackSettled runs when reveal or hide ends it.
     */
    public void onStackChanging() {

    }

    public void onStackSettled() {

    }

    public void clearFragments() {
        Log.d(this.getClass().getName(), "destroy()");
        // Each fragment gets one back-stack pop and is removed in a single transaction;
        // commitAllowingStateLoss lets this commit even after the activity's state was saved.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // iterate over a copy, the stack is modified in the loop
        for (StackFragment f : new ArrayList<StackFragment>(stack)) {
            fragmentManager.popBackStack();
            ft.remove(f);
            stack.remove(f);
        }
        ft.commitAllowingStateLoss();
        BroadcastHub.getInstance().removeListeners(this.context, "GRID_CLEAR_FRAGMENTS");
    }

    /**
     * No animation replace of top view
     */
    public void replaceTop(StackFragment nextView) {
        onStackChanging();
        Log.d(this.getClass().getName(), "replaceTopMostViewWIthView");
        nextView.setContainingStack(this);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // NOT ADDING TO BACKSTACK
        ft.disallowAddToBackStack();

        // Read before the mirror stack changes, so previousView is the fragment being replaced.
        StackFragment previousView = getTopFragment();

        if (previousView != null) {
            previousView.willStopBeingTopOfStack();
        }

        // NOTIFY LISTENER
        listener.onReplaced(nextView);
        // ADD
        ft.add(containerId, nextView, nextView.getClass().getName());
        ft.commitAllowingStateLoss();

        // REFERENCE TO VIEW WE'RE TRANSITIONING FROM SO WE CAN CLEAR IT AFTER TRANSITION
        if (previousView != null) {
            // The old fragment is not removed in this transaction; its view is kept so reveal can
            // detach it once the new fragment's enter animation ends.
            transitionView = previousView.getView();
        }

        // DROP THE REPLACED ENTRY
        if (stack.size() > 0) {
            // Example: replacing on [A, B] with C gives [A, C]; on an empty stack C simply becomes
            // the only entry.
            stack.pop();
        }


        stack.push(nextView);
    }

    public void push(StackFragment nextView, Boolean animate) {
        onStackChanging();
        Log.d(this.getClass().getName(), "push()");
        nextView.setContainingStack(this);

        FragmentTransaction ft = fragmentManager.beginTransaction();
        // With animate false no custom animations are set, but StackFragment.onCreateAnimator
        // still loads its own enter animator, and that animator's end calls reveal.
        if (animate) {
            ft.setCustomAnimations(nextView.enterAnimation(), nextView.exitAnimation());
        }

        // ADD TO BACKSTACK
        ft.addToBackStack(nextView.getClass().getName());

        // ADD
        ft.add(containerId, nextView, nextView.getClass().getName());

        StackFragment previousView = getTopFragment();
        if (previousView != null) {
            previousView.willStopBeingTopOfStack();
        }

        // NOTIFY INTERESTED PARTIES
        listener.onPushed(nextView);

        // ATTEMPT TO COMMIT
        ft.commitAllowingStateLoss();

        // Unlike replaceTop, push adds a back-stack entry, so each push is matched by one
        // back-stack pop in pop or popViews.
        stack.push(nextView);
    }

    /**
     * Push stack element
     */
    public void pushWithAnimation(StackFragment nextView) {
        push(nextView, true);
    }

    /**
     * Pop stack element
     */
    public void pop() {
        Log.d(this.getClass().getName(), "pop");
        StackFragment topView = getTopFragment();
        if (topView == null) {
            Log.d(this.getClass().getName(), "FATAL ERROR: NO FRAGMENT TO POP");
            return;
        }

        // A fragment that returns true from willHandleViewPop stays on the stack, and nothing else
        // happens.
        if (topView.willHandleViewPop()) {
            return;
        }
        topView.willBePopped();

        onStackChanging();
        topView.willStopBeingTopOfStack();

        // NOTIFY INTERESTED PARTIES
        listener.onPopped(topView);

        // DELETE
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The removed fragment gets its exitAnimation from StackFragment.onCreateAnimator, and the
        // end of that animation calls hide.
        ft.setCustomAnimations(topView.enterAnimation(), topView.exitAnimation());
        ft.remove(topView);
        ft.commitAllowingStateLoss();
        stack.pop();

        if (stack.size() > 0) {
            // The new top gets back the focusability that willStopBeingTopOfStack blocked when it
            // was covered.
            stack.lastElement().willBecomeTopOfStack();
        }
        // This runs synchronously, so the back-stack entry from the matching push is gone when pop
        // returns.
        fragmentManager.popBackStackImmediate();
    }

    /**
     * Removes any fragment, not only the top one, and first detaches its view by hand; the view
     * must be attached to a RelativeLayout. No listener callback or back-stack pop is made.
     */
    public void removeFromStack(StackFragment fr) {
        Log.d("", "Removing stack view "+fr.getClass().getName());
        RelativeLayout layout = (RelativeLayout) fr.getView().getParent();
        layout.removeView(fr.getView());
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_UNSET);
        ft.remove(fr);
        ft.commitAllowingStateLoss();
        stack.remove(fr);
    }

    public void popToRoot() {
        // Pops every fragment except the bottom one; with a single fragment the count is 0 and
        // nothing happens.
        popViews(getStackSize() - 1);
    }

    /**
     * Pop N stack elements
     * @param count - number of stack elements to pop
     */
    public void popViews(int count) {
        Log.d(this.getClass().getName(), "popViews");
        if (count == 1) {
            pop();
        } else if (count == 0) {
            return;
        } else {
            // Fragments under the top are collected nearest first, so the top can be popped last
            // with its animation. Example: [A, B, C, D] with count 3 collects C and B, drops them
            // from the mirror with one back-stack pop each, then pop() removes D, leaving [A].
            ArrayList<StackFragment> removing = new ArrayList<StackFragment>();
            for (int i = stack.size() - 2; i >= 0; i--) {
                removing.add(stack.elementAt(i));
                if (removing.size() == count - 1) {
                    break;
                }
            }
            for (StackFragment f : removing) {
                fragmentManager.popBackStack();
                stack.remove(f);
            }
            pop();
        }
    }

    /**
     * Reveal is called when the pushed view finished appearing
     */
    public void reveal(StackFragment fr) {
        // Ends a push or replace: the fragment is told it appeared, the listener gets onShown, and
        // any view left by replaceTop is detached from its parent.
        onStackSettled();
        fr.wasPushed();
        this.listener.onShown(fr);

        if (transitionView != null) {ViewParent parent = transitionView.getParent();
            if(parent != null) {
                ((ViewGroup) parent).removeView(transitionView);
            }
            transitionView = null;
        }
    }

    /**
     * Hide is called when the pushed view finished Hiding
     */
    public void hide(StackFragment fr) {
        onStackSettled();
        // NOTIFY INTERESTED PARTIES
        this.listener.onHidden(fr);
    }

    /**
     * Find the index of a fragment that is of a type
     */
    public <T> int indexOfType(Class<T> type) {
        // Indexes count from the top, as getFragmentAt does, and compare exact classes, so
        // subclasses don't match; when nothing matches, the loop leaves i equal to the size and -1
        // is returned.
        int i = 0;
        for (i = 0; i < stack.size(); i++) {
            if (getFragmentAt(i).getClass() == type) {
                return i;
            }
        }
        return i == stack.size() ? -1 : 0;
    }


    // Popups
    RelativeLayout popupLayout;
    /**
     * Show popup horizontally centered at the top
     */
    public void showPopup(final StackPopupView popup) {
        showPopupAt(popup, 0);
    }

    /**
     * Show popup at an offset
     */
    public void showPopupAt(final StackPopupView popup, int offset) {
        // Only one popup at a time: a request while popupLayout is set is dropped, not queued.
        if (popupLayout != null) {
            Log.d("StackViewController", "Already showing popup! bailing out");
        } else {
            popup.setId(POPUP_VIEW_ID);
            // A full-screen RelativeLayout with the translucent background colour holds the popup,
            // centred horizontally and pushed down from the top by offset pixels.
            popupLayout = new RelativeLayout(context);
            popup.stackController = this;
            // CREATE WRAPPING LAYOUT
            RelativeLayout.LayoutParams wrappingParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);

            // CREATE AND ADD VIEW
            RelativeLayout.LayoutParams popupInner = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            popupInner.addRule(RelativeLayout.CENTER_HORIZONTAL);
            popupLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            popupInner.setMargins(0, offset, 0, 0);
            popupLayout.setBackgroundColor(context.getResources().getColor(R.color._TGALPHABG));
            popupLayout.addView(popup, popupInner);
            // Alpha starts at 0 so the AlphaAnimation fades from 0 to 1; the property is set back
            // to 1 before it starts so the view stays visible once the animation ends.
            popupLayout.setAlpha(0.0f);
            container.addView(popupLayout, wrappingParams);
            AlphaAnimation anim = new AlphaAnimation(popupLayout.getAlpha(), 1.0f);
            anim.setDuration(context.getResources().getInteger(IntegerRes.TRANSITION_ANIMATION_DURATION));
            anim.setStartOffset(0);
            anim.setFillAfter(true);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // onShown is called only when the fade-in has finished.
                    popup.onShown();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            popupLayout.setAlpha(1.0f);
            popupLayout.startAnimation(anim);
            popupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the dimmed area closes the popup.
                    hidePopup();
                }
            });
        }
    }

    public void hidePopup() {
        if (popupLayout != null) {
            // onHide runs before the fade-out starts; popupLayout stays set until the fade ends,
            // so a showPopup during the fade is still dropped.
            StackPopupView topView = (StackPopupView) popupLayout.findViewById(POPUP_VIEW_ID);
            topView.onHide();
            AlphaAnimation anim = new AlphaAnimation(popupLayout.getAlpha(), 0.0f);
            anim.setDuration(context.getResources().getInteger(IntegerRes.TRANSITION_ANIMATION_DURATION));
            anim.setStartOffset(0);
            anim.setFillAfter(true);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ((DrawerLayout)popupLayout.getParent()).removeView(popupLayout);
                    // Clearing this re-enables showPopup and makes isPopupShowing return false.
                    popupLayout = null;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            popupLayout.startAnimation(anim);
        }
    }

    public Boolean isPopupShowing() {
        return popupLayout != null;
    }

    public StackFragment getTopFragment() {
        // The top of the mirror stack, which is up to date before the fragment manager has run
        // pending transactions. Returns null whenever the mirror stack is empty.
        return getStackSize() == 0 ? null : stack.lastElement();
    }

    public int getStackSize() {
        return stack.size();
    }

    /**
     * offset counts down from the top: 0 is the top fragment and getStackSize()-1 is the root; an
     * offset out of range throws from elementAt.
     */
    public StackFragment getFragmentAt(int offset) {
        return stack.elementAt(stack.size() - offset - 1);
    }
}
