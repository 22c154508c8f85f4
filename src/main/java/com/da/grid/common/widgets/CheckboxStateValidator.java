/*
 * Two callbacks: one vets a proposed Boolean state, the other receives a CheckboxWidget with its
 * new state.
 */
package com.da.grid.common.widgets;

public interface CheckboxStateValidator {
    public Boolean canChangeToState(Boolean state);
    public void changedStateTo(CheckboxWidget checkboxWidget, Boolean state);
}
