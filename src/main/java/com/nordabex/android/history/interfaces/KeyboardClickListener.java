/*
 * Declares one callback taking a key code and two boolean flags.
 */
package com.nordabex.android.history.interfaces;

public interface KeyboardClickListener {
    public void onKeyboardButtonClick(String keyCode, boolean forceLower, boolean returned);
}
