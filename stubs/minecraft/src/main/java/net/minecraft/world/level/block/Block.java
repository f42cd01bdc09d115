// Stand-in for Minecraft: a block type, its default state, drops and plant support.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Material;
import net.minecraftforge.common.IPlantable;

public class Block {
    private final String name;
    private final Material material;
    private final BlockState defaultState;
    private Item item;

    /** The default state takes each property's first value. */
    public Block(String name, Material material, Property<?>... properties) {
        this.name = name;
        this.material = material;
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> p : properties) {
            values.put(p, p.values().get(0));
        }
        this.defaultState = new BlockState(this, values);
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    public Material material() {
        return material;
    }

    public Item asItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    /** What breaking this state yields: its item, if it has one. */
    public List<ItemStack> getDrops(BlockState state) {
        return item == null ? List.of() : List.of(new ItemStack(item));
    }

    /** Soil sustains plants. */
    public boolean canSustainPlant(BlockState state, BlockGetter level, BlockPos pos, Direction facing, IPlantable plantable) {
        return material == Material.SOIL;
    }

    /** Spawns the stack as an item entity at pos. */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        if (!level.m_5776_() && !stack.m_41619_()) {
            level.m_7967_(new ItemEntity(level, pos, stack));
        }
    }

    /** Drops what the state yields at pos. */
    public static void m_49881_(BlockState state, Level level, BlockPos pos, Object blockEntity, Entity entity, ItemStack tool) {
        for (ItemStack drop : state.m_60734_().getDrops(state)) {
            m_49840_(level, pos, drop);
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
