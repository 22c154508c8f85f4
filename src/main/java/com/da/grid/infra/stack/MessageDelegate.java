package com.da.grid.infra.stack;

/**
 * Interface is used by [StackMessageView] to notify its delegate when a message dismiss should be handled
 */
public interface MessageDelegate {
    /**
     * Called by StackMessageView when the close button is tapped
     */
    public void onDismissRequested();
}
