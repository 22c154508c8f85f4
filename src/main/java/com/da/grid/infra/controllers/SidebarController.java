/*
 * Blocks input on the hosting BaseActivity while the stack changes, and restores it once the stack
 * settles.
 */
package com.da.grid.infra.controllers;

import com.ellenia.grid.infra.BaseActivity;
import com.da.grid.infra.stack.StackController;

public class SidebarController extends StackController {
    @Override
    public void onStackChanging() {
        ((BaseActivity)this.context).beginIgnoringInteractions();
    }

    @Override
    public void onStackSettled() {
        ((BaseActivity)this.context).endIgnoringInteractions();
    }
}
