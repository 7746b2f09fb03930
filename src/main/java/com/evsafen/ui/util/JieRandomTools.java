package com.evsafen.ui.util;

import java.util.Random;

public class JieRandomTools {

    private static final Random random = new Random();

    public static boolean getHalFProbability() {
        return random.nextBoolean();
    }

    /**
     * Returns 0 to max - 1, or 0 when max is 0 or less.
     */
    public static int getRandomInt(int max) {
        return max > 0 ? random.nextInt(max) : 0;
    }

    /**
     * Returns min to max, both included.
     */
    public static int getRandomInt(int min, int max) {
        // For example, min 3 and max 5 draws 0 to 2 and returns 3 to 5. A max below min returns
        // min.
        return min + getRandomInt(max - min + 1);
    }
}
