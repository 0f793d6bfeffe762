package com.parse;

/**
 * Parse keeps static state; each test's application initializes it anew after this.
 */
public final class ParseTestReset {

    public static void reset() {
        Parse.destroy();
    }
}
