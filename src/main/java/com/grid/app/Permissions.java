/*
 * Holds two permission name strings, one for C2D messages and one for maps.
 */
package com.grid.app;

/**
 * Permission names
 */
public final class Permissions
{
    public static final String C2D_MESSAGE  = "com.da.grid.app.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE = "com.da.grid.permission.MAPS_RECEIVE";
}
