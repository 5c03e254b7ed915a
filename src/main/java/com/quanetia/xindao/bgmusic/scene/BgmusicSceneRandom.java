/*
 * Hands out one lazily created Random shared by the whole process, plus helpers that draw ints
 * from a half-open range.
 */
package com.quanetia.xindao.bgmusic.scene;

import java.util.Random;

public class BgmusicSceneRandom {

    private static Random random;

    public static Random getRandom() {
        if (random == null) {
            random = new Random();
        }
        return random;
    }

    /**
     * 随机区域范围内的随机数
     *
     * @param min 左区间
     * @param max 右区间
     * @return 在[min, max)范围内的随机数
     */
    public static int randomInRange(int min, int max) {
        // nextInt needs a positive bound, so max must be greater than min or an
        // IllegalArgumentException is thrown; for example (3, 7) yields 3, 4, 5 or 6.
        return getRandom().nextInt(max - min) + min;
    }

    /**
     * 在[0, maxExclusive)范围内的随机数
     */
    public static int randomBelow(int maxExclusive) {
        return randomInRange(0, maxExclusive);
    }
}
