/*
 * Declares a public final class with no members.
 */
package com.renromex.weather;

public final class EmptyPlaceholder {

}
