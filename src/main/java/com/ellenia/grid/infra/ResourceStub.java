/*
 * Declares an empty final class with no fields or methods.
 */
package com.ellenia.grid.infra;

public final class ResourceStub {
}
