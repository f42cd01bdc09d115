// Stand-in for Minecraft: shared block state properties.
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
    /** Age 0 to 3. */
    public static final Property<Integer> f_61407_ = IntegerProperty.create("age", 0, 3);
}
