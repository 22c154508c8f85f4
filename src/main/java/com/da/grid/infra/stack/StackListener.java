/*
 * StackController calls onPushed, onPopped and onReplaced when transitions start, and onShown and
 * onHidden when animations end.
 */
package com.da.grid.infra.stack;

public interface StackListener {
    public void onPushed(StackFragment newFragment);
    public void onPopped(StackFragment prevFragment);
    public void onShown(StackFragment fragment);
    public void onHidden(StackFragment fragment);
    public void onReplaced(StackFragment newFragment);
}
