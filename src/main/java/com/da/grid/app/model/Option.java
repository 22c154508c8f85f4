/*
 * Plain holder for a selectable choice's id, label, value and selection flag.
 */
package com.da.grid.app.model;

public class Option {

    public String id;
    public String label;
    public String value;
    public Boolean selected;
}
