// Stand-in for Minecraft: a random number source.
package net.minecraft.util;

import java.util.Random;

/**
 * This stub is a class backed by java.util.Random, whereas Minecraft's RandomSource is an
 * interface.
 */
public class RandomSource {
    private final Random random;

    public RandomSource(long seed) {
        this.random = new Random(seed);
    }

    public static RandomSource create() {
        return new RandomSource(new Random().nextLong());
    }

    public int m_188503_(int bound) {
        return random.nextInt(bound);
    }

    public float m_188501_() {
        return random.nextFloat();
    }
}
