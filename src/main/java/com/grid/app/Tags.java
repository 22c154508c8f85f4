/*
 * Declares an empty final class with no fields or methods.
 */
package com.grid.app;

public final class Tags
{
}
