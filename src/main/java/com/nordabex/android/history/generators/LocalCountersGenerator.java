/*
 * Supplies a fixed list of three Long values taken from the class constants.
 */
package com.nordabex.android.history.generators;

import java.util.ArrayList;

public class LocalCountersGenerator {

    private static final Long REMAINING_TIME_TO_KUNA_KIDA
            = 1452175200000L;

    private static final Long REMAINING_TIME_TO_BIG_PRIZE
            = 1452972600000L;

    private static final Long REMAINING_TIME_TO_RAMADANINA_KIDA
            = 1465237800000L;

    /**
     * Builds a new list on every call, so callers may change it freely; the order is always
     * KUNA_KIDA, BIG_PRIZE, RAMADANINA_KIDA.
     */
    public static ArrayList<Long> generateTimes() {

        ArrayList<Long> times = new ArrayList<>();

        times.add(REMAINING_TIME_TO_KUNA_KIDA);

        times.add(REMAINING_TIME_TO_BIG_PRIZE);

        times.add(REMAINING_TIME_TO_RAMADANINA_KIDA);

        return times;
    }
}
