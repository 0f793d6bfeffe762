/*
 * Holds two fixed int constants, TOURS_SIZE and PLACES_SIZE.
 */
package com.nordabex.android.history.generators;

public class ToursGenerator {
    public static final int TOURS_SIZE = 2;

    public static final int PLACES_SIZE = 10;
}
