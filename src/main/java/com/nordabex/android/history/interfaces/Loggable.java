/*
 * Declares one method returning a String form of the implementer.
 */
package com.nordabex.android.history.interfaces;

public interface Loggable {
    String toLog();
}
