// Stand-in for Minecraft: an integer property from min to max.
package net.minecraft.world.level.block.state.properties;

import java.util.stream.IntStream;

public final class IntegerProperty {
    private IntegerProperty() {
    }

    public static Property<Integer> create(String name, int min, int max) {
        return new Property<>(name, IntStream.rangeClosed(min, max).boxed().toList());
    }
}
